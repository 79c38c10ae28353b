package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by back on the home screen: ends the app's task.
 */
public class ExitActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
