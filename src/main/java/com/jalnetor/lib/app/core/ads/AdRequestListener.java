/*
 * Parses the more-apps JSON answer into AdsIds entries, appends them to the screen's moreApps
 * list, then refreshes the screen's adapter.
 */
package com.jalnetor.lib.app.core.ads;

import android.util.Log;

import app.ads.config.AdsIds;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.More_App;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler of the more-apps request: fills the screen's list from the answer's "data".
 */
public class AdRequestListener extends JsonHttpResponseHandler {
    public final More_App activity;

    public AdRequestListener(More_App activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // A missing "data" array or a malformed entry throws here, and entries added before
            // the failure stay in the list.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject app = data.getJSONObject(i);
                // app_id is required, while banner and interstitial become empty strings when
                // absent, as optString returns.
                activity.moreApps.add(new AdsIds(app.getString("app_id"), app.optString("banner"), app.optString("interstitial")));
            }
        } catch (JSONException e) {
            Log.w("AdRequestListener", "bad more apps answer", e);
        }
        // Runs after the catch too, so the list is redrawn even when parsing stopped early.
        activity.appAdapter.notifyDataSetChanged();
    }
}
