/*
 * Holds filter settings for one profile in a SharedPreferences file named after that profile's
 * packageName, writing each value with synchronous commit(). updateColorFilter derives the overlay
 * colour and dim amount from either natural mode or temperature mode, and caches them in fields.
 * getColor and getDimAmount return 0 until updateColorFilter has run on the same instance.
 * Schedule times, location, notification status and the schedule/service flags set by
 * SchedulingService and read by BootReceiver are stored here too.
 */
package flux.blue.screen.filter.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import flux.blue.screen.filter.Main.FilterConstants;

/**
 * SharePreferences filter
 */
public class FilterPreferences {
    /**
     * Cached results of updateColorFilter; they stay 0 until it is called.
     */
    private int color, dimAmount;
    private SharedPreferences preferences;

    /**
     * Construction
     *
     * @param context : context
     */
    public FilterPreferences(Context context) {
        // Looks up the current profile on each construction, so an instance made before a profile
        // switch keeps using the old profile's file.
        String profile = new AppSettings(context.getApplicationContext()).getCurrentProfile().packageName;
        Log.v(toString(), "PROFILE_CURRENT : " + profile);
        preferences = context.getSharedPreferences(profile, Context.MODE_PRIVATE);
    }

    /**
     * Opens a named profile's store directly, for example to read a profile that is not the
     * current one.
     */
    public FilterPreferences(Context context, String profile) {
        Log.v(toString(), "PROFILE Init: " + profile);
        preferences = context.getSharedPreferences(profile, Context.MODE_PRIVATE);
    }

    public void setDim(int dim) {
        preferences.edit().putInt("dim", dim)
                .commit();
    }

    public void setAlpha(int alpha) {
        preferences.edit().putInt("alpha", alpha)
                .commit();
    }

    public void setColorTemperature(int colorTemperature) {
        preferences.edit().putInt("color_temperature", colorTemperature)
                .commit();
    }

    public int getColorTemperature() {
        return preferences.getInt("color_temperature", 500);
    }

    public int getAlpha() {
        return preferences.getInt("alpha", 25);
    }

    public int getDim() {
        return preferences.getInt("dim", 30);
    }

    /**
     * update color - filter
     */
    public void updateColorFilter() {
        // Natural mode, status 0. With the default natural 800, the key is 100 × round((3000 −
        // 800) / 100) = 2200. Alpha is 800/20*6/10 = 24 and dim is 800/20*8/10 = 32, using integer
        // division from left to right.
        if (getStatusFilter() == 0) { //neu la mau tu nhien
            int color = Color.parseColor(
                    FilterConstants.colorTemperatures.get(
                            100 * ((int) (Math.round((3000 - this.getFilterNatural()) / 100d)))));

            this.color = Color.argb(
                    getFilterNatural() / 20 * 6 / 10,
                    Color.red(color), Color.green(color), Color.blue(color));

            dimAmount = getFilterNatural() / 20 * 8 / 10;

        } else if (getStatusFilter() == 1) { //neu la mau nhiet do

            // Temperature mode, status 1. With the default temperature 500, the key is 100 ×
            // round(1500 / 100) = 1500. Alpha and dim come straight from the stored values, 25 and
            // 30 by default. Any other status leaves the cached fields unchanged.
            int color = Color.parseColor(FilterConstants.colorTemperatures.get(
                    100 * ((int) (Math.round((1000 + this.getColorTemperature()) / 100d)))));
            this.color = Color.argb(this.getAlpha(),
                    Color.red(color), Color.green(color), Color.blue(color));

            dimAmount = this.getDim();
        }
    }

    public int getColor() {
        return color;
    }

    public int getDimAmount() {
        return dimAmount;
    }

    /**
     * Defaults to 0; BootReceiver starts MainService when this is 0 and the notification status is
     * non-zero.
     */
    public int getFilterTime() {
        return preferences.getInt("filter_time", 0);
    }

    public void setFilterTime(int filterTime) {
        preferences.edit().putInt("filter_time", filterTime)
                .commit();
    }

    public int getHourStart() {
        return preferences.getInt("hour_start", 0);
    }

    public void setHourStart(int hourStart) {
        preferences.edit().putInt("hour_start", hourStart)
                .commit();
    }

    public int getHourEnd() {
        return preferences.getInt("hour_end", 0);
    }

    public void setHourEnd(int hourEnd) {
        preferences.edit().putInt("hour_end", hourEnd)
                .commit();
    }

    public int getMinuteStart() {
        return preferences.getInt("minute_start", 0);
    }

    public void setMinuteStart(int minuteStart) {
        preferences.edit().putInt("minute_start", minuteStart)
                .commit();
    }

    public int getMinuteEnd() {
        return preferences.getInt("minute_end", 0);
    }

    public void setMinuteEnd(int minuteEnd) {
        preferences.edit().putInt("minute_end", minuteEnd)
                .commit();
    }

    public void setStatusFilter(int status) {
        preferences.edit().putInt("status_filter", status)
                .commit();
    }

    public int getStatusFilter() {
        return preferences.getInt("status_filter", 0);
    }

    /**
     * set, get giá trị filter natural
     */
    public void setFilterNatural(int filterNatural) {
        preferences.edit().putInt("filter_natural", filterNatural)
                .commit();
        // commit() has already saved the value, so this read-back logs the new value.
        Log.v(toString(), "getFilterNatural" + getFilterNatural());
    }

    public int getFilterNatural() {
        return preferences.getInt("filter_natural", 800);
    }

    /**
     * get/set Float vi do, kinh do dia diem
     */
    public float getLatitude() {
        // Latitude and longitude default to 0.0 until a location is saved.
        return preferences.getFloat("latitude", 0.0f);
    }

    public void setLatitude(float latitude) {
        preferences.edit().putFloat("latitude", latitude)
                .commit();
    }

    public float getLongitude() {
        return preferences.getFloat("longitude", 0.0f);
    }

    public void setLongitude(float longitude) {
        preferences.edit().putFloat("longitude", longitude)
                .commit();
    }

    /**
     * Defaults to 0, the value for which BootReceiver starts MainService right after boot.
     */
    public int getNotificationStatus() {
        return preferences.getInt("notification_status", 0);
    }

    public void setNotificationStatus(int notificationStatus) {
        preferences.edit().putInt("notification_status", notificationStatus)
                .commit();
    }

    public boolean isStatusSchedule() {
        // Defaults to true; SchedulingService sets it true at a scheduled start and false at a
        // scheduled end.
        return preferences.getBoolean("status_schedule", true);
    }

    public void setStatusSchedule(Boolean status_schedule) {
        preferences.edit().putBoolean("status_schedule", status_schedule)
                .commit();
    }

    public boolean isStatusService() {
        // Defaults to false; SchedulingService sets it true when a scheduled start fires, and
        // BootReceiver re-arms the schedule only when it is true.
        return preferences.getBoolean("status_service", false);
    }

    public void setStatusService(Boolean status_service) {
        preferences.edit().putBoolean("status_service", status_service)
                .commit();
    }
}
