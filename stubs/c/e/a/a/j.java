// Stand-in for the obfuscated JSON response handler: hands on to android-async-http's
// JsonHttpResponseHandler; x on success, w on failure, r on start, p on finish.
package c.e.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import d.a.a.a.e_2;

import org.json.JSONObject;

public class j extends JsonHttpResponseHandler {
    public void x(int statusCode, e_2[] headers, JSONObject response) {
    }

    public void w(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void r() {
    }

    public void p() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        x(statusCode, e_2.of(headers), response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        w(statusCode, e_2.of(headers), throwable, errorResponse);
    }

    @Override
    public void onStart() {
        r();
    }

    @Override
    public void onFinish() {
        p();
    }
}
