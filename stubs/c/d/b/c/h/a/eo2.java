// Stand-in for the ads SDK's obfuscated interstitial manager. It serves no ad, so its remote ad
// object e stays null.
package c.d.b.c.h.a;

import android.os.RemoteException;

public class eo2 {
    public RemoteAd e;

    public interface RemoteAd {
        /** Whether the ad has finished loading. */
        boolean w0() throws RemoteException;
    }
}
