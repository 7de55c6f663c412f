/*
 * Stores one filter profile's settings in its own private preferences file, named after the
 * profile: dimming, color, schedule times, location and status flags. The one-argument constructor
 * gets the current profile's name from SharedPreferencesApplication, so it opens whichever profile
 * is active at that moment. calculateApi turns the stored values into an ARGB overlay color and a
 * dim level kept in fields. getColorApi and getDimApi only return those fields, so they report 0
 * until calculateApi has run.
 */
package flux.blue.screen.filter.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import flux.blue.screen.filter.Main.Constants;

public class SharedPreferencesProfile {
    private SharedPreferences prefs;
    private int dimApi;
    private int colorApi;

    public SharedPreferencesProfile(Context ctx, String profile) {
        Log.v(this.toString(), "PROFILE Init: " + profile);
        // Mode 0 is Context.MODE_PRIVATE. Each profile name maps to its own file, so the same name
        // reopens the same settings.
        this.prefs = ctx.getSharedPreferences(profile, 0);
    }

    public SharedPreferencesProfile(Context ctx) {
        SharedPreferencesApplication mSharedPreferences = new SharedPreferencesApplication(ctx.getApplicationContext());
        // The current profile is looked up once; if it changes later, this instance keeps using
        // the file it opened.
        String profile = mSharedPreferences.getProfileCurrent().profile;
        Log.v(this.toString(), "PROFILE_CURRENT : " + profile);
        this.prefs = ctx.getSharedPreferences(profile, 0);
    }

    public void setDim(int value) {
        this.prefs.edit().putInt("dim", value).commit();
    }

    public void setAlpha(int value) {
        this.prefs.edit().putInt("alpha", value).commit();
    }

    public void setColorTemperature(int colorTemperature) {
        this.prefs.edit().putInt("color_temperature", colorTemperature).commit();
    }

    public int getColorTemperature() {
        return this.prefs.getInt("color_temperature", 500);
    }

    public int getAlpha() {
        return this.prefs.getInt("alpha", 25);
    }

    public int getDim() {
        return this.prefs.getInt("dim", 30);
    }

    public void calculateApi() {
        // A status other than 0 or 1 leaves colorApi and dimApi at their previous values.
        if (getStatusFilter() == 0) {
            // In natural mode the key is 3000 minus the strength, rounded to the nearest hundred.
            // With the default 800, (3000 - 800) / 100.0 = 22.0, which gives the key 2200.
            String colorTemperature = Constants.color.get((int) Math.round((3000 - getFilterNatural()) / 100.0) * 100);
            int color = Color.parseColor(colorTemperature);
            // Integer division applies at each step. For 800: 800 / 20 = 40, then 40 * 6 / 10 = 24
            // for alpha and 40 * 8 / 10 = 32 for dim. Any value below 20 gives 0.
            this.colorApi = Color.argb((getFilterNatural() / 20 * 6) / 10, Color.red(color), Color.green(color), Color.blue(color));
            this.dimApi = (getFilterNatural() / 20 * 8) / 10;
        } else if (getStatusFilter() == 1) {
            // In manual mode the key is the stored temperature plus 1000, rounded to the nearest
            // hundred, so the default 500 gives 1500. Alpha and dim come straight from their own
            // keys.
            String colorTemperature = Constants.color.get((int) Math.round((getColorTemperature() + 1000) / 100.0) * 100);
            int color = Color.parseColor(colorTemperature);
            this.colorApi = Color.argb(getAlpha(), Color.red(color), Color.green(color), Color.blue(color));
            this.dimApi = getDim();
        }
    }

    public int getColorApi() {
        return this.colorApi;
    }

    public int getDimApi() {
        return this.dimApi;
    }

    public int getFilterTime() {
        return this.prefs.getInt("filter_time", 0);
    }

    public void setFilterTime(int value) {
        this.prefs.edit().putInt("filter_time", value).commit();
    }

    public int getHourStart() {
        return this.prefs.getInt("hour_start", 0);
    }

    public void setHourStart(int value) {
        this.prefs.edit().putInt("hour_start", value).commit();
    }

    public int getHourEnd() {
        return this.prefs.getInt("hour_end", 0);
    }

    public void setHourEnd(int value) {
        this.prefs.edit().putInt("hour_end", value).commit();
    }

    public int getMinuteStart() {
        return this.prefs.getInt("minute_start", 0);
    }

    public void setMinuteStart(int value) {
        this.prefs.edit().putInt("minute_start", value).commit();
    }

    public int getMinuteEnd() {
        return this.prefs.getInt("minute_end", 0);
    }

    public void setMinuteEnd(int value) {
        this.prefs.edit().putInt("minute_end", value).commit();
    }

    public void setStatusFilter(int value) {
        this.prefs.edit().putInt("status_filter", value).commit();
    }

    public int getStatusFilter() {
        return this.prefs.getInt("status_filter", 0);
    }

    public void setFilterNatural(int value) {
        this.prefs.edit().putInt("filter_natural", value).commit();
        // Logs the value read back after commit(), which has already finished writing.
        Log.v(this.toString(), "getFilterNatural" + getFilterNatural());
    }

    public int getFilterNatural() {
        return this.prefs.getInt("filter_natural", 800);
    }

    public float getLatitude() {
        return this.prefs.getFloat("latitude", 0.0f);
    }

    public void setLatitude(float value) {
        this.prefs.edit().putFloat("latitude", value).commit();
    }

    public float getLongitude() {
        return this.prefs.getFloat("longitude", 0.0f);
    }

    public void setLongitude(float value) {
        this.prefs.edit().putFloat("longitude", value).commit();
    }

    public int getNotificationStatus() {
        return this.prefs.getInt("notification_status", 0);
    }

    public void setNotificationStatus(int value) {
        this.prefs.edit().putInt("notification_status", value).commit();
    }

    public boolean getStatusSchedule() {
        return this.prefs.getBoolean("status_schedule", true);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setStatusSchedule(Boolean value) {
        this.prefs.edit().putBoolean("status_schedule", value).commit();
    }

    public boolean getStatusService() {
        return this.prefs.getBoolean("status_service", false);
    }

    public void setStatusService(Boolean value) {
        this.prefs.edit().putBoolean("status_service", value).commit();
    }
}
