// Stand-in for the obfuscated colour picker dialog: hands on to com.github.yukuku:ambilwarna.
package g.a;

import android.app.AlertDialog;
import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

public class g_2 {
    /** The dialog to show. */
    public final AlertDialog a;

    public interface a_2 {
        /** OK with the picked colour. */
        void a(g_2 dialog, int color);

        /** Cancel. */
        void b(g_2 dialog);
    }

    public g_2(Context context, int color, final a_2 listener) {
        a = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int picked) {
                listener.a(g_2.this, picked);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                listener.b(g_2.this);
            }
        }).getDialog();
    }
}
