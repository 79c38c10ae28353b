// Stand-in for an obfuscated ads SDK type that PrefHelper only passes along.
package c.d.b.c.h.a;

public class wi1 {
}
