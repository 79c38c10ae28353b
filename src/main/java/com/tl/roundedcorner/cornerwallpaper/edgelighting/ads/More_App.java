/*
 * Screen listing other apps from the store server, with ads chosen from the first stored ad
 * configuration. If that configuration's adsStatus is "0", the AdMob loader is used. Any other
 * value makes it load an Audience Network banner into the banner container and an interstitial.
 * Then it posts the stored moreAppId to the store's more_app_by_id endpoint with an
 * AdRequestListener. It binds a MoreAppAdapter over moreApps and opens a tapped entry's URL
 * through openUrl.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.lib.app.core.ads.AdRequestListener;
import com.jalnetor.lib.app.core.ads.MoreAppAdapter;
import app.ads.AdConfig;
import app.ads.AdmobAdLoader;
import app.ads.config.AdsConfig;
import app.ads.config.AdsIds;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import java.util.ArrayList;

public class More_App extends AppCompatActivity implements MoreAppAdapter.MoreAppClickListener {

    public String adsType = null;

    public RecyclerView appList;
    public MoreAppAdapter appAdapter;

    /**
     * The same list instance is handed to the adapter, so entries added to it later show only
     * after the adapter is notified.
     */
    public ArrayList<AdsIds> moreApps = new ArrayList<>();

    public ImageView backButton;

    @Override
    public void onBackPressed() {
        BackPressHelper.handleBackPress();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more__app);

        appList = (RecyclerView) findViewById(R.id.more_app);
        backButton = findViewById(R.id.back);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        appList.setLayoutManager(mLayoutManager);




        // getAppLists is null until saveAppLists has stored something; in that case no ads are set
        // up at all.
        if (MyPreferencesManager.getAppLists() != null) {

            // Only the first configuration is read, so a stored list must contain at least one
            // entry.
            adsType = MyPreferencesManager.getAppLists().get(0).adsStatus;

            if (adsType.equals("0")) {
                new AdmobAdLoader(this);
            } else {
                // The Audience Network SDK is initialized before the banner and interstitial are
                // created.
                AudienceNetworkAds.initialize(this);

                AdView adView = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                String.valueOf(this);

                LinearLayout adContainer = (LinearLayout) findViewById(R.id.main_banner_container);

                // The banner is attached to main_banner_container before loading, so it shows once
                // the load completes.
                adContainer.addView(adView);
                adView.loadAd();




                InterstitialAd interstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
                interstitialAd.loadAd();

            }

        }

        AsyncHttpClient api = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        ArrayList<AdsConfig> storedConfig = MyPreferencesManager.getAppLists();
        // The app_id parameter is sent only when a configuration is stored; otherwise the post has
        // no parameters.
        String appId = storedConfig != null ? storedConfig.get(0).moreAppId : null;
        if (appId != null)
            params.put("app_id", appId);
        AdRequestListener moreAppsHandler = new AdRequestListener(this);
        // The host comes from serverHost(), and the response goes to an AdRequestListener built on
        // this activity.
        api.post("http://" + MyPreferencesManager.serverHost() + "/static_store/service/more_app_by_id", params, moreAppsHandler);


        appAdapter = new MoreAppAdapter(moreApps, this, this);
        appList.setAdapter(appAdapter);

        backButton.setOnClickListener(v->{
            onBackPressed();
        });


    }

    @Override
    public void openUrl(String url, String text, int position) {
        Intent mRedirectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the opened page out of the back stack, and MULTIPLE_TASK lets it start
        // in its own task.
        mRedirectIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(mRedirectIntent);
        } catch (ActivityNotFoundException e) {
            // If no app can take the flagged intent, a plain ACTION_VIEW intent is offered through
            // a chooser with no title.
            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(Intent.createChooser(fallbackIntent, null));
        }
    }


}
