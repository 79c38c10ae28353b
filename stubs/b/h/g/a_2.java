// Stand-in for the obfuscated ColorUtils: hands on to androidx.core.graphics.ColorUtils.
package b.h.g;

import androidx.core.graphics.ColorUtils;

public final class a_2 {
    /** Sets the alpha of a colour; alpha outside 0..255 throws IllegalArgumentException. */
    public static int c(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
