// Stand-in for the obfuscated listenable future type that WorkManager hands on.
package c.d.c.a.a;

public interface a_2 {
}
