/*
 * Parses the JSON body of an asynchronous HTTP reply into an AdsConfig, appends it to the splash
 * screen's app_lists and saves the whole list through MyPreferencesManager. The top level must
 * carry status and message plus an ads object with twelve string keys. Start, finish and failure
 * do nothing beyond logging or the superclass call.
 */
package app.ui.overlay;

import android.util.Log;

import app.ads.config.AdsConfig;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.Splesh_Screen;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsConfigHandler extends JsonHttpResponseHandler {
    /**
     * Splash screen whose public app_lists receives each parsed config; it must be non-null by the
     * time a reply succeeds.
     */
    public final Splesh_Screen splesh;
   public AdsConfigHandler(Splesh_Screen splesh){
        this.splesh = splesh;
    }
    @Override
    public void onFinish() {
        Log.d("123", "finish: ");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.d("12345", "onSuccess:++ " + response);
        // getString throws JSONException for any absent key, so one missing field ends the parse
        // before anything is added or saved.
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            JSONObject object = response.getJSONObject("ads");
            String g_app_id = object.getString("g_app_id");
            String ads_status = object.getString("ads_status");
            String banner = object.getString("banner");
            // Keys are matched exactly as the server spells them, including interstrial and
            // fb_interstrial.
            String interstrial = object.getString("interstrial");
            String fb_banner = object.getString("fb_banner");
            String fb_interstria = object.getString("fb_interstrial");
            String gl_native_key = object.getString("gl_native_key");
            String aNative = object.getString("native");
            String unity_id = object.getString("unity_id");
            String version = object.getString("version");
            String more_app_id = object.getString("more_app_id");
            String firebase_key = object.getString("firebase_key");


            // Every successful reply appends a new entry instead of replacing the old one, and the
            // save comes after the add so the stored list includes it.
            splesh.app_lists.add(new AdsConfig(status,message,g_app_id,ads_status,banner,interstrial,fb_banner,fb_interstria,gl_native_key,aNative,unity_id,version,more_app_id,firebase_key));
            MyPreferencesManager.saveAppLists(splesh.app_lists);
            Log.d("12345", "onSuccess:++ " + splesh.app_lists);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
    }
}
