// Stand-in for the obfuscated HTTP client log handler: hands on to android-async-http's LogHandler.
package c.e.a.a;

import com.loopj.android.http.LogHandler;

public class k extends LogHandler {
    public void a(int level, String tag, String message, Throwable throwable) {
        logWithThrowable(level, tag, message, throwable);
    }
}
