// Stand-in for the obfuscated async HTTP client: hands on to android-async-http's AsyncHttpClient.
package c.e.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.LogInterface;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class d_2 extends AsyncHttpClient {
    /** The client's log. */
    public static LogInterface j = new k();

    public final DefaultHttpClient a = (DefaultHttpClient) getHttpClient();
    public final HttpContext b = getHttpContext();
    /** Whether request URLs are encoded. */
    public final boolean i = isUrlEncodingEnabled();

    /** Sends the request on the client's thread pool; the handler gets the answer. */
    public RequestHandle b(DefaultHttpClient client, HttpContext context, HttpUriRequest request, String contentType,
                           ResponseHandlerInterface handler, Context androidContext) {
        return sendRequest(client, context, request, contentType, handler, androidContext);
    }
}
