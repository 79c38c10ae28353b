/*
 * Application subclass that opens the "vkey" preferences and stores the ad configuration list
 * there as Gson JSON under "Applists". The static accessors depend on onCreate having set
 * preferences and preferencesEditor. More_App reads the list and the server host from it.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.config.AdsConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyPreferencesManager extends Application {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;


    @Override
    public void onCreate() {
        super.onCreate();

        preferences = getSharedPreferences("vkey", Context.MODE_PRIVATE);
        // A single editor is shared by all saveAppLists calls.
        preferencesEditor = preferences.edit();

    }

    /**
     * The store server's host, from the "edgelighting.server" system property.
     */
    public static String serverHost() {
        // With the property unset, this fixed fallback host is used.
        return System.getProperty("edgelighting.server", "203.0.113.10");
    }

    public static ArrayList<AdsConfig> getAppLists() {

        Gson jsonCodec = new Gson();

        Type listType = new TypeToken<ArrayList<AdsConfig>>() {
        }.getType();

        String json = preferences.getString("Applists", "");

        // With nothing stored the empty default makes Gson return null, which callers test for.
        return jsonCodec.fromJson(json, listType);

    }

    public static void saveAppLists(ArrayList<AdsConfig> list) {
        Gson jsonCodec = new Gson();
        String json = jsonCodec.toJson(list);
        // commit writes synchronously on the calling thread and overwrites the previous list.
        preferencesEditor.putString("Applists", json).commit();
    }

}
