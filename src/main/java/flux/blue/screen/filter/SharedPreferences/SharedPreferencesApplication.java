/*
 * Keeps app-wide settings in the default preferences file behind typed getters and setters, so
 * callers never handle raw keys. The profile list and the current profile are stored as JSON
 * strings and converted with Gson on every read and write. List edits read the whole array, change
 * it in memory and write it back. Ad identifiers are kept the same way under their own key. Every
 * instance reads and writes the same default file, so a value written through one instance is seen
 * by the others.
 */
package flux.blue.screen.filter.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import flux.blue.screen.filter.Classes.Profile;
import flux.blue.screen.filter.Main.Constants;
import flux.blue.screen.filter.kts.Logger;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesApplication {
    private static final String TAG = "SharedPreferencesApplication";
    /**
     * Built from the application context, so holding this object does not keep a short-lived
     * Activity context alive.
     */
    private final SharedPreferences mSharedPreferencesApplication;

    public SharedPreferencesApplication(Context ctx) {
        this.mSharedPreferencesApplication = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    }


    public String getListProfileString() {
        // Returns the raw JSON array text; before anything is saved, this is the empty array "[]".
        return this.mSharedPreferencesApplication.getString("LIST_PROFILE", "[]");
    }

    public List<Profile> getListProfile() {
        Gson gson = new Gson();
        // The TypeToken keeps the Profile element type, which a plain Class argument would lose to
        // erasure. A new list is built on each call, so changes to it are saved only by passing it
        // to setListProfile.
        return gson.fromJson(this.mSharedPreferencesApplication.getString("LIST_PROFILE", "[]") , new TypeToken<List<Profile>>() {}.getType());
    }

    public void setListProfile(String value) {
        // commit() writes to disk before returning, and its success flag is ignored. The string is
        // stored exactly as given, so it must already be a JSON array for getListProfile to parse
        // it.
        this.mSharedPreferencesApplication.edit().putString("LIST_PROFILE", value).commit();
    }

    public void setListProfile(List<Profile> value) {
        this.mSharedPreferencesApplication.edit().putString("LIST_PROFILE", new Gson().toJson(value)).commit();
    }

    public String getProfileCurrentString(){
        // With nothing stored, the fallback is the first entry of
        // Constants.getListProfileDefault() serialized to JSON, so the raw and parsed forms agree.
        return this.mSharedPreferencesApplication.getString("PROFILE_CURRENT", new Gson().toJson(Constants.getListProfileDefault().get(0)));
    }

    public Profile getProfileCurrent() {
        Gson gson = new Gson();
        // Uses the same fallback as getProfileCurrentString, parsed back into a Profile. The
        // default JSON is built on every call, even when a value is stored, because getString
        // needs its default up front.
        return gson.fromJson(this.mSharedPreferencesApplication.getString("PROFILE_CURRENT", new Gson().toJson(Constants.getListProfileDefault().get(0))) , new TypeToken<Profile>() {}.getType());
    }

    public void setProfileCurrent(String value) {
        this.mSharedPreferencesApplication.edit().putString("PROFILE_CURRENT", value).commit();
    }

    public void setProfileCurrent(Profile value) {
        this.mSharedPreferencesApplication.edit().putString("PROFILE_CURRENT", new Gson().toJson(value)).commit();
    }

    public void addProfile(Profile profile) {
        Gson gson = new Gson();
        List<Profile> listProfile = gson.fromJson(this.mSharedPreferencesApplication.getString("LIST_PROFILE", "[]"), new TypeToken<List<Profile>>() {}.getType());
        // Appends without checking for an existing profile of the same name, so adding the same
        // profile twice stores two entries.
        listProfile.add(profile);
        setListProfile(listProfile);
    }

    public void removeProfile(Profile profile) {
        Gson gson = new Gson();
        List<Profile> listProfile = gson.fromJson(this.mSharedPreferencesApplication.getString("LIST_PROFILE", "[]"), new TypeToken<List<Profile>>() {}.getType());
        // Matches on the profile field rather than object identity and removes only the first
        // match. When nothing matches, the unchanged list is still written back.
        for (int i = 0; i < listProfile.size(); i++) {
            if (listProfile.get(i).profile.equals(profile.profile)) {
                listProfile.remove(i);
                break;
            }
        }
        setListProfile(listProfile);
    }

    public void setStatusServiceFocus(boolean value){
        this.mSharedPreferencesApplication.edit().putBoolean("status_service_focus", value).commit();
    }

    public boolean getStatusServiceFocus(){
        // Defaults to true, so this reads as on until false is stored.
        return this.mSharedPreferencesApplication.getBoolean("status_service_focus", true);
    }

    public Boolean getStartOnBoot() {
        return this.mSharedPreferencesApplication.getBoolean("start_on_boot", false);
    }

    public Integer getStopInMin() {
        // The value is stored as a string and parsed on each read. The default "10" gives 10, and
        // a stored non-numeric string would throw NumberFormatException.
        return Integer.parseInt(this.mSharedPreferencesApplication.getString("stop_in_min_list_preference", "10"));
    }

    public Boolean getStatusStopIn() {
        return this.mSharedPreferencesApplication.getBoolean("status_stop_in", false);
    }

    public Boolean getFilterNavbar(){
        return this.mSharedPreferencesApplication.getBoolean("filter_navbar", true);
    }

    public Boolean getFilterFullScreen(){
        return this.mSharedPreferencesApplication.getBoolean("filter_fullscreen", true);
    }

    //rate review
    /** Get rate review show status **/
    public boolean getRateReviewShow(){
        return this.mSharedPreferencesApplication.getBoolean("rate_review", true);
    }
    /** Set Rate review show **/
    public void setRateReviewShow( boolean value){
        // Unlike the profile setters above, this setter and the later ones use apply(), which
        // updates memory at once and writes to disk in the background.
        this.mSharedPreferencesApplication.edit().putBoolean("rate_review", value).apply();
    }

    //Recommend App
    /** Set recommend app **/
    public void setRecommendApp( String recommendApp){
        this.mSharedPreferencesApplication.edit().putString("recommend_app", recommendApp).apply();
    }
    /** Get recommend app **/
    public String getRecommendApp(){
        return this.mSharedPreferencesApplication.getString("recommend_app", "");
    }
    //Relate App
    public void setRelateApp( String relateApp){
        this.mSharedPreferencesApplication.edit().putString("relate_app", relateApp).apply();
    }
    public String getRelateApp(){
        return this.mSharedPreferencesApplication.getString("relate_app", "");
    }

    //Admob
    public void setAdmobBanner(String admobBanner){
        this.mSharedPreferencesApplication.edit().putString("admob_banner", admobBanner).apply();
    }
    public String getAdmobBanner(){
        // Each ad getter in this block falls back to a fixed placeholder string when no value has
        // been stored under its key.
        return this.mSharedPreferencesApplication.getString("admob_banner", "ADMOB_BANNER_UNIT_ID");
    }

    public void setAdmobInterstitial(String admobInterstitial){
        this.mSharedPreferencesApplication.edit().putString("admob_interstitial", admobInterstitial).apply();
    }
    public String getAdmobInterstitial(){
        return this.mSharedPreferencesApplication.getString("admob_interstitial", "ADMOB_INTERSTITIAL_UNIT_ID");
    }
    public String getAdmobNative(){
        return this.mSharedPreferencesApplication.getString("admob_native", "banned");
    }
    public void setAdmobNative(String admobNative){
        this.mSharedPreferencesApplication.edit().putString("admob_native", admobNative).apply();
    }
    //Facebook
    public void setFacebookBanner(String facebookBanner){
        this.mSharedPreferencesApplication.edit().putString("facebook_banner", facebookBanner).apply();
    }
    public String getFacebookBanner(){
        return this.mSharedPreferencesApplication.getString("facebook_banner", "FACEBOOK_BANNER_PLACEMENT_ID");
    }
    public void setFacebookInterstitial(String facebookInterstitial){
        this.mSharedPreferencesApplication.edit().putString("facebook_interstitial", facebookInterstitial).apply();
    }
    public String getFacebookInterstitial(){
        return this.mSharedPreferencesApplication.getString("facebook_interstitial", "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
    }
    public String getFacebookNative(){
        return this.mSharedPreferencesApplication.getString("facebook_native", "FACEBOOK_NATIVE_PLACEMENT_ID");
    }
    public void setFacebookNative(String facebookNative){
        this.mSharedPreferencesApplication.edit().putString("facebook_native", facebookNative).apply();
    }
    //Start App
    public String getStartAppAccount(){
        return this.mSharedPreferencesApplication.getString("startapp_account", "STARTAPP_ACCOUNT_ID");
    }
    public void setStartAppAccount(String startAppAccount){
        this.mSharedPreferencesApplication.edit().putString("startapp_account", startAppAccount).apply();
    }
    public String getStartAppId(){
        return this.mSharedPreferencesApplication.getString("startapp_id", "STARTAPP_APP_ID");
    }
    public void setStartAppId(String startAppId){
        this.mSharedPreferencesApplication.edit().putString("startapp_id", startAppId).apply();
    }

    //Ad Utility
    // set Ad Id
    public void addAdId(String id){
        List<String> adIds = getAdIds();
        // Gson returns null when it parses an empty stored string, so a fresh list stands in
        // before the id is appended. Duplicates are not filtered.
        if(adIds == null){
            adIds = new ArrayList<>();
        }
        adIds.add(id);
        String json = new Gson().toJson(adIds);
        this.mSharedPreferencesApplication.edit().putString("ad_ids", json).apply();
    }
    /*Get List Ad ids */
    public List<String> getAdIds(){
        // Asks for an ArrayList type so that addAdId and clearAdId can add to and remove from the
        // result.
        List<String> adIds = new Gson().fromJson(this.mSharedPreferencesApplication.getString("ad_ids", "[]") , new TypeToken<ArrayList<String>>() {}.getType());
        return adIds;
    }
    public void clearAdId(String id){
        List<String> adIds = getAdIds();
        if(adIds == null){
            adIds = new ArrayList<>();
        }
        // List.remove(Object) drops only the first equal entry, so an id added twice needs two
        // calls to go away. The list is rewritten even when the id was absent.
        if(adIds.contains(id)) {
            adIds.remove(id);
        }
        String json = new Gson().toJson(adIds);
        this.mSharedPreferencesApplication.edit().putString("ad_ids", json).apply();
    }
    public void clearAdIds(){
        // Writes the literal empty array instead of removing the key, which reads back the same as
        // the default.
        this.mSharedPreferencesApplication.edit().putString("ad_ids", "[]").apply();
    }

    //Count open app
    /** Get count open app **/
    public int getCountOpenApp(){
        return this.mSharedPreferencesApplication.getInt("count_open_app", 0);
    }
    /** Increase count open app **/
    public void setCountOpenApp(){
        // The count is read twice, once for the log and once for the write. With 4 stored, this
        // logs 5 and stores 5.
        Logger.verbose(TAG, "count_open_app :" + (getCountOpenApp() + 1));
        this.mSharedPreferencesApplication.edit().putInt("count_open_app", getCountOpenApp()+1).apply();

    }
    /** Get force remove rate**/
    public boolean getForceRemoveRate(){
        // Defaults to true until a false is stored.
        return this.mSharedPreferencesApplication.getBoolean("force_remove_open_app", true);
    }
    /** Set force remove rate **/
    public void setForceRemoveRate( boolean value){
        this.mSharedPreferencesApplication.edit().putBoolean("force_remove_open_app", value).apply();
    }

    public boolean getShowDialogPremium(){
        return this.mSharedPreferencesApplication.getBoolean("show_dialog_premium", true);
    }
    public void setShowDialogPremium( boolean value){
        this.mSharedPreferencesApplication.edit().putBoolean("show_dialog_premium", value).apply();
    }

    public boolean getPremium(){
        return this.mSharedPreferencesApplication.getBoolean("premium", false);
    }
}
