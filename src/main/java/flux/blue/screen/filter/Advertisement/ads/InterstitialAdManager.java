/*
 * Loads one interstitial at a time by trying ad networks in a fallback order, and later shows
 * whichever network loaded first. load picks the order (mode), resets step and calls
 * tryNextNetwork, which starts the network for that step; a load error or a 'banned' unit id calls
 * tryNextNetwork again to move on. The first successful load sets currentNetworkKey and displayed,
 * which show reads to pick the network and then clears. Close events from every network reach the
 * one OnAdClosedListener, and premium users skip both load and show.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.kts.Logger;

import java.util.Random;

/**
 * helper for interstital ad list
 */
public class InterstitialAdManager {

    /**
     * List Ads keys
     */
    private String admobKey = "INTERSTITIAL_ADMOB";
    /**
     * Each key serves both as the value stored in currentNetworkKey and as the label reported to
     * MainApplication.sendAd and sendAdClick.
     */
    private String startAppKey = "INTERSTITIAL_STARTAPP";
    private String facebookKey = "INTERSTITIAL_FACEBOOK";
    /**
     * interstitial ads
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private StartAppAd startAppInterstitial;
    private InterstitialAd facebookInterstitial;
    /**
     * True once a network has loaded an ad that is ready for show; while it is true, later load
     * callbacks leave currentNetworkKey alone and onSessionChecked skips loading.
     */
    private boolean displayed = false;
    private boolean reloadPending = false;
    private final Context context;
    /**
     * Stays empty until a load succeeds; show with an empty key matches no branch, so nothing
     * appears, although sendAd is still called.
     */
    private String currentNetworkKey = "";
    private final AppSettings adConfig;
    private OnAdClosedListener closeListener;
    /**
     * Waterfall position: load sets it to 0 and tryNextNetwork increments it before choosing, so
     * the first network is step 1; steps past 3 match no case and the chain stops.
     */
    private int step;

    public InterstitialAdManager(Context context) {
        this.context = context;
        adConfig = new AppSettings(context);
    }

    public boolean isDisplayed() {
        return displayed;
    }


    /**
     * 0 puts Facebook first and 1 puts AdMob first, with StartApp third in both. Other values from
     * settings, apart from 100 which load turns into 0 or 1, match no case and load nothing.
     */
    private int mode = 1;

    public void show() {
        if (!adConfig.isPremium()) {
            MainApplication.sendAd(currentNetworkKey, context.getClass().getSimpleName());
            if (startAppKey.equals(currentNetworkKey)) {
                // StartApp reports close and click through this display listener, passed at show
                // time, while AdMob and Facebook deliver theirs through listeners attached when
                // they loaded.
                startAppInterstitial.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        if (closeListener != null) {
                            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": close interstitial startapp ");
                            closeListener.onAdClosed();
                        }
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {
                        MainApplication.sendAdClick(startAppKey, context.getClass().getSimpleName());
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });
            } else if (admobKey.equals(currentNetworkKey)) {
                admobInterstitial.show();
            } else if (facebookKey.equals(currentNetworkKey)) {
                facebookInterstitial.show();

            }
            // Cleared right after the show call so the next load can claim a fresh ad; the flag is
            // not tied to whether the network actually displayed anything.
            displayed = false;
            if (reloadPending)
                load();
        }
    }

    /**
     * Example with mode 1: step 1 loads AdMob; its onAdFailedToLoad raises step to 2 and loads
     * Facebook; a Facebook error raises it to 3 and loads StartApp, whose failure only logs,
     * ending the chain.
     */
    private void tryNextNetwork() {
        step++;
        switch (mode) {
            //facebook(1) ->  admob(2) ->  startApp(3)
            case 0: {
                switch (step) {
                    case 1: {
                        loadFacebook();
                    }
                    break;
                    case 2: {
                        loadAdmob();
                    }
                    break;
                    case 3: {
                        loadStartApp();
                    }
                    break;
                }
                break;
            }
            //admob(1)  ->  facebook(2)  -> startApp(3)
            case 1: {
                switch (step) {
                    case 1: {
                        loadAdmob();
                    }
                    break;
                    case 2: {
                        loadFacebook();
                    }
                    break;
                    case 3: {
                        loadStartApp();
                    }
                    break;
                }
                break;
            }
        }
    }

    public void onSessionChecked(AdSessionManager sessionManager) {
        // Loads only when AdSessionManager has no ad session flag set and no loaded ad is waiting
        // to be shown.
        if (!sessionManager.isAdSession() && !displayed) {
            load();
        }
    }

    /**
     * load random ads
     */
    public void load() {

        if (!adConfig.isPremium()) {
            step = 0;
            //get config mode we choose special mode or choose random (100)
            mode = adConfig.getChooseAd();
            if (mode == 100) {
                // nextInt(3) yields 0, 1 or 2, so mode becomes 1 (AdMob first) for 1 and 2, about
                // two calls in three, and 0 (Facebook first) for 0.
                mode = (new Random().nextInt(3) > 0) ? 1 : 0;
            }
            tryNextNetwork();
        }

    }

    /**
     * Last step in both orders, so its failure callback logs without calling tryNextNetwork.
     */
    private void loadStartApp() {
        Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": load startAppAd");
        // A new StartAppAd replaces the previous one, and pause, resume and show act on this
        // latest instance.
        startAppInterstitial = new StartAppAd(context);
        startAppInterstitial.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                if (!displayed) {
                    Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": Display interstitial StartApp ");
                    currentNetworkKey = startAppKey;
                    displayed = true;
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": Not Display interstitial StartApp ");
            }
        });

    }

    private void loadFacebook() {
        // The setting value 'banned' turns the network off and skips straight to the next step.
        if (!adConfig.getFacebookInterstitial().equals("banned")) {
            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": load facebookAd");
            facebookInterstitial = new InterstitialAd(context, adConfig.getFacebookInterstitial());
            facebookInterstitial.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    if (closeListener != null) {
                        Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": close interstitial facebook ");
                        closeListener.onAdClosed();
                    }
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": Not  Display interstitial facebook " + adError.getErrorMessage());
                    tryNextNetwork();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // The setting is read again when the ad arrives, so a network banned after
                    // loading began is passed over and the waterfall continues.
                    if (!adConfig.getFacebookInterstitial().equals("banned")) {
                        if (!displayed) {
                            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": Display interstitial Facebook ");
                            currentNetworkKey = facebookKey;
                            displayed = true;
                        }
                    } else
                        tryNextNetwork();


                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    MainApplication.sendAdClick(facebookKey, context.getClass().getSimpleName());
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });

            facebookInterstitial.loadAd();
        } else {
            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": banned  Display interstitial facebook ");
            tryNextNetwork();
        }

    }

    private void loadAdmob() {
        if (!adConfig.getAdmobInterstitial().equals("banned")) {
            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": load admobAd");
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(adConfig.getAdmobInterstitial());
            admobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": Not  Display interstitial Admob " + i);
                    tryNextNetwork();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!adConfig.getAdmobInterstitial().equals("banned")) {
                        if (!displayed) {
                            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": Display interstitial Admob ");
                            currentNetworkKey = admobKey;
                            displayed = true;

                        }
                    } else
                        tryNextNetwork();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (closeListener != null) {
                        Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": close interstitial Admob ");
                        closeListener.onAdClosed();
                    }

                }
            });
        } else {
            Logger.verbose("InterstitialAds", context.getClass().getSimpleName() + ": banned  Display interstitial admob ");
            tryNextNetwork();
        }

    }

    /**
     * Only the StartApp ad gets lifecycle calls here, and only once one has been created.
     */
    public void pause() {
        if (startAppInterstitial != null) {
            startAppInterstitial.onPause();
        }
    }

    public void resume() {
        if (startAppInterstitial != null) {
            startAppInterstitial.onResume();
        }
    }

    /**
     * Releases only the Facebook interstitial; the AdMob and StartApp objects are left as they
     * are.
     */
    public void destroy() {
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
    }



    /**
     * One listener serves every network; the callbacks read this field when the ad closes, so
     * setting it after load still takes effect.
     */
    public void setOnAdClosedListener(OnAdClosedListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Called after the user dismisses an interstitial from any of the three networks.
     */
    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
