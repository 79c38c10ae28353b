// Stand-in for the obfuscated object-wrapper binder interface of the Play services SDK.
package c.d.b.c.f;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {
    String DESCRIPTOR = "c.d.b.c.f.a_2";

    abstract class a_3 {
        /** The local object when the binder holds one, else a proxy over the binder; null stays null. */
        public static a_2 X(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return () -> binder;
        }
    }
}
