/*
 * Loads one interstitial ad through a fallback chain and shows it on request. AdMob is tried
 * first; Facebook is tried if AdMob fails or its preference ID is "banned", and StartApp is tried
 * after Facebook in the same cases. The first network whose load callback runs while is_load is
 * false records its tag in showAdApi and sets is_load. showAd then shows through that network and
 * clears is_load. Premium users, as read from the preferences, skip both loading and showing.
 * Callers should call loadAds and wait for is_load() before showAd; pause and resume forward to
 * StartApp, and destroy releases the Facebook ad.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.kts.Logger;

public class InterstitialAds {
    private final com.google.android.gms.ads.InterstitialAd admobInterstitial;

    private final SharedPreferencesApplication sharedPreferencesApplication;

    private final Context mContext;

    /**
     * Tags for showAdApi, which showAd matches with equals to pick the network that loaded.
     */
    private String INTERSTITIAL_ADMOB = "INTERSTITIAL_ADMOB";


    private String INTERSTITIAL_STARTAPP = "INTERSTITIAL_STARTAPP";
    private String INTERSTITIAL_FACEBOOK = "INTERSTITIAL_FACEBOOK";


    private static final String TAG = "InterstitialAds";

    private final StartAppAd startAppAd;
    private InterstitialAd facebookInterstitial;

    /**
     * Set by whichever network loads first and cleared by showAd; while it is true, later load
     * callbacks leave showAdApi unchanged.
     */
    private boolean is_load = false;
    private boolean reload = false;

    /**
     * Stays empty until a network loads, so a showAd call before then matches no branch and shows
     * nothing.
     */
    private String showAdApi = "";

    public InterstitialAds(Context context) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        startAppAd = new StartAppAd(context);
        mContext = context;
        sharedPreferencesApplication = new SharedPreferencesApplication(context);
        // The AdMob unit ID is read once here, while loadAds reads the preference again on each
        // call to check for "banned".
        admobInterstitial.setAdUnitId(sharedPreferencesApplication.getAdmobInterstitial());
    }

    /**
     * Returns this so it can be chained, e.g. new
     * InterstitialAds(ctx).auto_reload(true).loadAds().
     */
    public InterstitialAds auto_reload(boolean check) {
        reload = check;
        return this;
    }

    public boolean is_load() {
        return is_load;
    }

    /**
     * is_load is cleared even when no branch matched; with auto reload on, the whole chain then
     * starts again from AdMob.
     */
    public void showAd() {
        if (!sharedPreferencesApplication.getPremium()) {
            if (INTERSTITIAL_STARTAPP.equals(showAdApi)) {
                startAppAd.showAd();
            } else if (INTERSTITIAL_ADMOB.equals(showAdApi)) {
                admobInterstitial.show();
            } else if (INTERSTITIAL_FACEBOOK.equals(showAdApi)) {
                facebookInterstitial.show();
            }
            is_load = false;
            if (reload) {
                loadAds();
            }
        }
    }


    // Tries AdMob first, then falls back to Facebook and finally StartApp
    public void loadAds() {

        if (!sharedPreferencesApplication.getPremium()) {

            if (!sharedPreferencesApplication.getAdmobInterstitial().equals("banned")) {
                admobInterstitial.loadAd(new AdRequest.Builder().build());
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Logger.v(TAG, mContext.getClass().getSimpleName() + ": Not  Display interstitial Admob " + errorCode);

                        facebookAd();


                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // The preference is checked again when the ad arrives, so an ID set to
                        // "banned" during loading sends control to Facebook even though an AdMob
                        // ad is loaded.
                        if (!sharedPreferencesApplication.getAdmobInterstitial().equals("banned")) {

                            // First loader wins: if another network already set is_load, this ad
                            // is not recorded.
                            if (!is_load) {
                                Logger.v(TAG, mContext.getClass().getSimpleName() + ": Display interstitial Admob ");
                                showAdApi = INTERSTITIAL_ADMOB;
                                is_load = true;
                            }

                        } else {
                            facebookAd();
                        }

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // With auto reload on, closing an AdMob ad starts a new load chain.
                        if (reload) {
                            loadAds();
                        }
                    }
                });


            } else {
                Logger.v(TAG, mContext.getClass().getSimpleName() + ": banned  Display interstitial admob ");
                facebookAd();
            }
        }
    }

    private void facebookAd() {


        if (!sharedPreferencesApplication.getFacebookInterstitial().equals("banned")) {
            // A new Facebook ad object is built on each call and replaces the one that showAd and
            // destroy use.
            facebookInterstitial = new InterstitialAd(mContext, sharedPreferencesApplication.getFacebookInterstitial());

            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.v(TAG, mContext.getClass().getSimpleName() + ": Not  Display interstitial facebook " + adError.getErrorMessage());

                    startAppAdd();


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // As with AdMob, a "banned" ID found at load time passes control on to
                    // StartApp.
                    if (!sharedPreferencesApplication.getFacebookInterstitial().equals("banned")) {
                        if (!is_load) {
                            Logger.v(TAG, mContext.getClass().getSimpleName() + ": Display interstitial Facebook ");
                            showAdApi = INTERSTITIAL_FACEBOOK;
                            is_load = true;
                        }
                    } else {

                        startAppAdd();
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            facebookInterstitial.loadAd();
        } else {
            Logger.v(TAG, mContext.getClass().getSimpleName() + ": banned  Display interstitial facebook ");
            startAppAdd();
        }
    }

    /**
     * StartApp is the end of the chain: a failure is only logged, so is_load stays false until
     * loadAds is called again.
     */
    private void startAppAdd() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.Ad ad) {
                if (!is_load) {
                    Logger.v(TAG, mContext.getClass().getSimpleName() + ": Display interstitial StartApp ");
                    showAdApi = INTERSTITIAL_STARTAPP;
                    is_load = true;
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {
                Logger.v(TAG, mContext.getClass().getSimpleName() + ": Not Display interstitial StartApp ");
            }
        });
    }


    public void pause() {
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    public void resume() {
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    public void destroy() {

        if (facebookInterstitial != null) facebookInterstitial.destroy();
    }
}
