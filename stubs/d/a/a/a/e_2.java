// Stand-in for the obfuscated HTTP header type: hands on to the httpclient that
// com.loopj.android:android-async-http brings.
package d.a.a.a;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

public class e_2 extends BasicHeader {
    public e_2(String name, String value) {
        super(name, value);
    }

    public static e_2[] of(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e_2[] result = new e_2[headers.length];
        for (int n = 0; n < headers.length; n++) {
            result[n] = new e_2(headers[n].getName(), headers[n].getValue());
        }
        return result;
    }
}
