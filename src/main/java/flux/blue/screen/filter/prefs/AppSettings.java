/*
 * Keeps app-wide settings in the default SharedPreferences, with the profile list and current
 * profile stored as Gson JSON strings. Profile edits read the whole list, change it and write it
 * back. The current profile falls back to the first entry of FilterConstants.defaultProfiles().
 * FilterPreferences uses the current profile's packageName as its preferences file name, so
 * setCurrentProfile switches which filter settings are read. All writes use apply(), which updates
 * memory at once and saves to disk in the background.
 */
package flux.blue.screen.filter.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import flux.blue.screen.filter.Main.FilterConstants;
import flux.blue.screen.filter.kts.Logger;
import flux.blue.screen.filter.model.FilterProfile;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    /**
     * Taken from the application context, so every AppSettings instance reads and writes the same
     * store.
     */
    private final SharedPreferences preferences;
    public AppSettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Raw JSON; returns "[]" when no list has been saved.
     */
    public String getProfileListJson() {
        return preferences.getString("LIST_PROFILE", "[]");
    }
    /**
     * An unsaved list parses from "[]" into an empty list, not null.
     */
    public List<FilterProfile> getProfileList() {
        return new Gson().fromJson(preferences.getString("LIST_PROFILE", "[]"),
                new TypeToken<List<FilterProfile>>() {
                }.getType());
    }

    /**
     * Replaces the whole stored list with the serialized argument.
     */
    public void setProfileList(List<FilterProfile> list) {
        preferences.edit().putString("LIST_PROFILE", new Gson().toJson(list))
                .apply();
    }

    public void setChooseAd(int chooseAd) {
        preferences.edit()
                .putInt("choose_ad", chooseAd)
                .apply();
    }

    public int getChooseAd() {
        // Returns 100 until a value has been saved.
        return preferences.getInt("choose_ad", 100);
    }

    public String getCurrentProfileJson() {
        // When nothing is saved, returns the JSON of the first default profile, so callers always
        // get a profile.
        return preferences.getString("PROFILE_CURRENT", new Gson().toJson(FilterConstants.defaultProfiles().get(0)));
    }
    public FilterProfile getCurrentProfile() {
        return new Gson().fromJson(preferences.getString("PROFILE_CURRENT", new Gson().toJson(FilterConstants.defaultProfiles().get(0))),
                new TypeToken<FilterProfile>() {
                }.getType());
    }

    public void setCurrentProfile(FilterProfile profile) {
        preferences.edit().putString("PROFILE_CURRENT", new Gson().toJson(profile))
                .apply();
    }

    /**
     * Appends without checking for an existing packageName, so the same profile can be stored
     * twice.
     */
    public void addProfile(FilterProfile profile) {
        List<FilterProfile> list = new Gson().fromJson(preferences.getString("LIST_PROFILE", "[]"),
                new TypeToken<List<FilterProfile>>() {
                }.getType());
        list.add(profile);
        setProfileList(list);

    }

    /**
     * Matches by packageName only and removes just the first match; for example, [a, b, a] minus a
     * gives [b, a].
     */
    public void removeProfile(FilterProfile profile) {
        List<FilterProfile> list = new Gson().fromJson(preferences.getString("LIST_PROFILE", "[]"),
                new TypeToken<List<FilterProfile>>() {
                }.getType());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).packageName.equals(profile.packageName)) {
                list.remove(i);
                break;
            }
        }
        setProfileList(list);

    }

    public void setServiceFocus(boolean isFocus) {
        preferences.edit().putBoolean("status_service_focus", isFocus)
                .apply();
    }

    public boolean isServiceFocus() {
        // Defaults to true, so BootReceiver restores the filter on a fresh install.
        return preferences.getBoolean("status_service_focus", true);
    }

    public Integer getStopInMinutes() {
        // List preferences store strings, so the value is parsed; the default "10" gives 10. A
        // non-numeric stored string makes parseInt throw NumberFormatException.
        return Integer.parseInt(preferences.getString("stop_in_min_list_preference", "10"));
    }

    public Boolean getFilterNavbar() {
        return preferences.getBoolean("filter_navbar", true);
    }

    public Boolean getFilterFullscreen() {
        return preferences.getBoolean("filter_fullscreen", true);
    }

    public boolean isRateReview() {
        return preferences.getBoolean("rate_review", true);
    }

    public void setRateReview(boolean rate_review) {
        preferences.edit().putBoolean("rate_review", rate_review)
                .apply();
    }


    public void setRecommendApp(String recom_1) {
        preferences.edit().putString("recommend_app", recom_1)
                .apply();
    }

    public String getRecommendApp() {
        return preferences.getString("recommend_app", "");
    }

    public void setRelateApp(String relate_app) {
        preferences.edit().putString("relate_app", relate_app)
                .apply();
    }

    public String getRelateApp() {
        return preferences.getString("relate_app", "");
    }

    public void setAdmobBanner(String admob_banner) {
        preferences.edit().putString("admob_banner", admob_banner)
                .apply();
    }

    public String getAdmobBanner() {
        return preferences.getString("admob_banner", "YOUR_ADMOB_BANNER_ID");
    }

    public void setAdmobInterstitial(String admob_interstitial) {
        preferences.edit().putString("admob_interstitial", admob_interstitial)
                .apply();
    }

    public String getAdmobInterstitial() {
        return preferences.getString("admob_interstitial", "YOUR_ADMOB_INTERSTITIAL_ID");
    }

    public String getAdmobNative() {
        return preferences.getString("admob_native", "banned");
    }

    public void setAdmobNative(String admob_native) {
        preferences.edit().putString("admob_native", admob_native)
                .apply();
    }

    public void setFacebookBanner(String facebook_banner) {
        preferences.edit().putString("facebook_banner", facebook_banner)
                .apply();
    }

    public String getFacebookBanner() {
        return preferences.getString("facebook_banner", "YOUR_FACEBOOK_BANNER_ID");
    }

    public void setFacebookInterstitial(String facebook_interstitial) {
        preferences.edit().putString("facebook_interstitial", facebook_interstitial)
                .apply();
    }

    public String getFacebookInterstitial() {
        return preferences.getString("facebook_interstitial", "YOUR_FACEBOOK_INTERSTITIAL_ID");
    }

    public String getFacebookNative() {
        return preferences.getString("facebook_native", "YOUR_FACEBOOK_NATIVE_ID");
    }

    public void setFacebookNative(String facebook_native) {
        preferences.edit().putString("facebook_native", facebook_native)
                .apply();
    }

    public void setStartappAccount(String startapp_account) {
        preferences.edit().putString("startapp_account", startapp_account)
                .apply();
    }


    public void setStartappId(String startapp_id) {
        preferences.edit().putString("startapp_id", startapp_id)
                .apply();
    }

    /**
     * Handles a null list from getAdIds by starting a new one; duplicate ids are kept.
     */
    public void addAdId(String id) {
        List<String> listId = getAdIds();
        if (listId == null) {
            listId = new ArrayList<>();
        }
        listId.add(id);
        String idJs = new Gson().toJson(listId);
        preferences.edit().putString("ad_ids", idJs)
                .apply();

    }

    public List<String> getAdIds() {
        return new Gson().fromJson(preferences.getString("ad_ids", "[]"),
                new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    public void clearAdIds() {
        // Writes "[]" instead of removing the key, so getAdIds then returns an empty list.
        preferences.edit().putString("ad_ids", "[]")
                .apply();
    }

    public int getOpenAppCount() {
        return preferences.getInt("count_open_app", 0);
    }

    /**
     * Adds one to the stored count, for example from 0 to 1. The logged number is the same value
     * that gets written.
     */
    public void incrementOpenAppCount() {
        Logger.verbose("SharedPreferencesApplication", "count_open_app :" + (getOpenAppCount() + 1));
        preferences.edit().putInt("count_open_app", getOpenAppCount() + 1)
                .apply();
    }

    public boolean isForceRemoveOpenApp() {
        // Returns true until a value has been saved.
        return preferences.getBoolean("force_remove_open_app", true);
    }

    public boolean isPremium(){
        // Returns false until a value has been saved.
        return preferences.getBoolean("premium",false);
    }
}
