/*
 * Wraps one SharedPreferences file with typed getters and setters for the edge lighting and
 * rounded corner values, and each getter returns a fixed default when its key is absent. All
 * setters write through one shared editor and apply at once. A value set here is then visible to
 * any reader of the same file, including code that reads the keys by name.
 */
package app.jalnetor.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The edge lighting and rounded corner settings, kept in the "EdgeLightingPrefrences" file that
 * EdgeLightingView and LightingActivity also read directly.
 */
public class EdgeSettings {
    public SharedPreferences prefs;
    /**
     * Every setter shares this editor, and apply writes all changes pending on it, so puts made
     * straight on this field are written by the next apply or commit.
     */
    public SharedPreferences.Editor editor;
    /**
     * True until the app list has been stored once.
     */
    public String loadKey = "key_first_load_apps";

    public EdgeSettings(Context context) {
        prefs = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * This is the master edge switch and it defaults to off; the screen, call and notification
     * switches below have only setters here.
     */
    public boolean isEnabled() {
        return prefs.getBoolean("edge_switch_enable", false);
    }

    public void setEnabled(boolean enabled) {
        editor.putBoolean("edge_switch_enable", enabled).apply();
    }

    public void setEnableScreen(boolean enabled) {
        editor.putBoolean("edge_switch_enable_screen", enabled).apply();
    }

    public void setCallEnabled(boolean enabled) {
        editor.putBoolean("edge_switch_enableCall", enabled).apply();
    }

    public void setNotificationEnabled(boolean enabled) {
        editor.putBoolean("edge_switch_enableNotification", enabled).apply();
    }

    public boolean isMixEnabled() {
        // Colour mixing defaults to on, unlike the enable switches, which default to off.
        return prefs.getBoolean("key_edge_mix_color", true);
    }

    public void setMixEnabled(boolean enabled) {
        editor.putBoolean("key_edge_mix_color", enabled).apply();
    }

    public int getEdgeLightingType() {
        return prefs.getInt("key_current_edge_lighting_type", 1);
    }

    public void setEdgeLightingType(int type) {
        editor.putInt("key_current_edge_lighting_type", type).apply();
    }

    public int getEdgeColor() {
        // With nothing stored, the two edge colours default to red and blue.
        return prefs.getInt("key_current_edge_color", Color.RED);
    }

    public void setEdgeColor(int color) {
        editor.putInt("key_current_edge_color", color).apply();
    }

    public int getEdgeColor2() {
        return prefs.getInt("key_current_edge_color_2", Color.BLUE);
    }

    public void setEdgeColor2(int color) {
        editor.putInt("key_current_edge_color_2", color).apply();
    }

    public int getEdgeColorAlpha() {
        return prefs.getInt("key_current_edge_alpha_color", 200);
    }

    public void setAlpha(int alpha) {
        editor.putInt("key_current_edge_alpha_color", alpha).apply();
    }

    public int getEdgeDuration() {
        return prefs.getInt("key_current_edge_duration", 3000);
    }

    public void setDuration(int duration) {
        editor.putInt("key_current_edge_duration", duration).apply();
    }

    public int getEdgeRadius() {
        return prefs.getInt("key_edge_radius_round", 10);
    }

    public void setRadius(int radius) {
        editor.putInt("key_edge_radius_round", radius).apply();
    }

    public void setSpeed(int speed) {
        editor.putInt("key_current_edge_speed", speed).apply();
    }

    public int getThickness() {
        return prefs.getInt("key_current_edge_thick", 20);
    }

    public void setThickness(int thickness) {
        editor.putInt("key_current_edge_thick", thickness).apply();
    }

    public boolean isRoundedCornerEnabled() {
        return prefs.getBoolean("round_corner_switch_enable", false);
    }

    /**
     * The corner radius uses key_radius_round rather than the edge's key_edge_radius_round, so the
     * two radii are stored and changed separately; both default to 10.
     */
    public int getCornerRadius() {
        return prefs.getInt("key_radius_round", 10);
    }

    /**
     * Opacity defaults to 255 for the corners but to 0 for the screen background below.
     */
    public int getOpacity() {
        return prefs.getInt("key_opacity_round", 255);
    }

    public int getCornerColor() {
        return prefs.getInt("key_color_round", Color.BLACK);
    }

    public int getBackgroundColor() {
        return prefs.getInt("key_color_screen_round", Color.BLACK);
    }

    public int getBackgroundAlpha() {
        return prefs.getInt("key_opacity_screen_round", 0);
    }
}
