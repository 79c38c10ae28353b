/*
 * Fills the activity with a single WebView and, on creation, loads the address held in the
 * privacy_link string resource.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
