// Stand-in for the obfuscated HTTP GET request: hands on to android-async-http's httpclient.
package c.e.a.a;

import cz.msebera.android.httpclient.client.methods.HttpGet;

public class g_2 extends HttpGet {
    public g_2(String url) {
        super(url);
    }
}
