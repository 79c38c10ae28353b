// Stand-in for the obfuscated ContextCompat: hands on to androidx.core.content.ContextCompat.
package b.h.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class a_2 {
    public static int c(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
