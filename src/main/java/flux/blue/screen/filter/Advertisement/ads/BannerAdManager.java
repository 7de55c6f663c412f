/*
 * Fills a bottom RelativeLayout slot with one banner ad for non-premium users, falling back across
 * three ad networks in turn. loadBanner picks an order, resets attemptCount and starts the chain.
 * loadNextProvider bumps the count and calls the loader for that step, and each loader calls it
 * again when its network fails or its unit id setting is "banned". Once an ad is displayed,
 * bannerShown stops later callbacks from replacing it, and visibility changes go to the optional
 * listener. The size helpers set the container height from the screen's smallest side in dp.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.kts.Logger;

import java.util.Random;

public class BannerAdManager {
    private Context context;
    /**
     * Set once a banner is actually displayed and never cleared here. While true, later load
     * callbacks leave the container alone and the StartApp step does nothing.
     */
    public boolean bannerShown = false;
    private BannerVisibilityListener visibilityListener;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    /**
     * Counts the steps tried in the current chain, 1 to 3. loadBanner resets it to 0, and a fourth
     * call to loadNextProvider matches no case, which ends the chain.
     */
    private int attemptCount;
    /**
     * 1 tries AdMob, then Facebook, then StartApp; 0 puts Facebook first. Any other value makes
     * loadNextProvider load nothing.
     */
    private int providerOrder = 1;
    private AppSettings adSettings;
    private RelativeLayout container;

    /**
     * Kept so destroy can release them; only the AdMob view also receives pause and resume.
     */
    private com.facebook.ads.AdView facebookView;
    private AdView admobView;

    public BannerAdManager(Context context, RelativeLayout container) {
        adSettings = new AppSettings(context.getApplicationContext());
        this.container = container;
        this.context = context;

    }


    public interface BannerVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public void setVisibilityListener(BannerVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void pause() {
        if (admobView != null) {
            admobView.pause();
        }
    }

    public void resume() {
        if (admobView != null) {
            admobView.resume();
        }
    }

    public void destroy() {

        if (admobView != null) admobView.destroy();
        if (facebookView != null) facebookView.destroy();
    }

    // Tries the next ad network in the order picked by providerOrder.
    private void loadNextProvider() {
        // Example: with order 0, a Facebook failure calls this with attemptCount 2, which loads
        // AdMob. If that also fails, attemptCount 3 loads StartApp, which never calls back here.
        attemptCount++;
        switch (providerOrder) {
            case 1:
                switch (attemptCount) {
                    case 1:
                        loadAdmobBanner();
                        break;
                    case 2:
                        loadFacebookBanner();
                        break;
                    case 3:
                        loadStartAppBanner();
                        break;
                }
                break;
            case 0:
                switch (attemptCount) {
                    case 1:
                        loadFacebookBanner();
                        break;
                    case 2:
                        loadAdmobBanner();
                        break;
                    case 3:
                        loadStartAppBanner();
                        break;
                }
                break;
        }
    }

    public void loadBanner() {
        // Premium users get no request and the container is left as it is. The layout params are
        // shared by every network's view: full width, centred, pinned to the bottom.
        if (!adSettings.isPremium()) {
            bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            attemptCount = 0;
            int chooseAd = adSettings.getChooseAd();
            // 100 means the order is picked at random
            if (chooseAd == 100) {
                Random random = new Random();
                chooseAd = random.nextInt(3);
                // nextInt(3) yields 0, 1 or 2, and both 1 and 2 become order 1. So AdMob goes
                // first two times in three and Facebook one time in three.
                if (chooseAd > 0) {
                    chooseAd = 1;
                } else {
                    chooseAd = 0;
                }
            }
            providerOrder = chooseAd;
            loadNextProvider();
        }
    }

    private void loadAdmobBanner() {
        // A unit id setting of "banned" skips this network. getAdmobSize also sets the container
        // height as a side effect.
        if (!adSettings.getAdmobBanner().equals("banned")) {
            admobView = new AdView(context);
            admobView.setAdUnitId(adSettings.getAdmobBanner());
            admobView.setAdSize(getAdmobSize());
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            admobView.loadAd(request);
            admobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": Not display banner Admob " + errorCode);
                    loadNextProvider();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The setting is read again when the ad arrives. If it has become "banned" by
                    // then, the ad is not shown and the chain moves on.
                    if (!adSettings.getAdmobBanner().equals("banned")) {
                        if (!bannerShown) {
                            MainApplication.sendAd("banner admob", context.getClass().getSimpleName());
                            // Clears any earlier child so the container holds only this banner
                            // before it is made visible.
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            if (visibilityListener != null) visibilityListener.onVisibilityChanged(true);
                            container.addView(admobView, bannerLayoutParams);
                            Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": Display banner Admob");
                            bannerShown = true;
                        }
                    } else loadNextProvider();
                }
            });
        } else {
            Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": banned display banner admob");
            loadNextProvider();
        }
    }

    private void loadFacebookBanner() {
        // Follows the same flow as the AdMob step, using the Facebook size helper. The load starts
        // only after the listener below is attached.
        if (!adSettings.getFacebookBanner().equals("banned")) {
            facebookView = new com.facebook.ads.AdView(context, adSettings.getFacebookBanner(), getFacebookSize());
            facebookView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": Not display banner Facebook " + adError.getErrorMessage());
                    loadNextProvider();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    if (!adSettings.getFacebookBanner().equals("banned")) {
                        if (!bannerShown) {
                            MainApplication.sendAd("banner Facebook", context.getClass().getSimpleName());
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            if (visibilityListener != null) visibilityListener.onVisibilityChanged(true);
                            container.addView(facebookView, bannerLayoutParams);
                            Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": Display banner Facebook");
                            bannerShown = true;
                        }
                    } else loadNextProvider();
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    MainApplication.sendAdClick("banner facebook", context.getClass().getSimpleName());
                }
            });
            facebookView.loadAd();
        } else {
            Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": banned display banner facebook" + context.getClass().getSimpleName());
            loadNextProvider();
        }
    }

    /**
     * This is the last step in the chain. The banner view goes into the container at once, but the
     * container becomes visible only when an ad arrives. On failure the container is emptied,
     * hidden and reported as invisible, the only path that reports false, and no further network
     * is tried.
     */
    private void loadStartAppBanner() {
        if (!bannerShown) {
            adjustContainerHeight();
            container.removeAllViews();
            Banner banner = new Banner(context);
            container.addView(banner, bannerLayoutParams);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    if (!bannerShown) {
                        container.setVisibility(View.VISIBLE);
                        if (visibilityListener != null) visibilityListener.onVisibilityChanged(true);
                        MainApplication.sendAd("banner startapp", context.getClass().getSimpleName());
                        Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": Display banner startapp");
                        bannerShown = true;
                    }
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    Logger.verbose("BannerAds", context.getClass().getSimpleName() + ": Not Display banner startapp");
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(false);
                    }
                }

                @Override
                public void onClick(View view) {
                    MainApplication.sendAdClick("banner startapp", context.getClass().getSimpleName());
                }
            });

        }
    }




    /**
     * Takes the smaller screen side in dp (pixels over density), so orientation doesn't change the
     * tier. Above 720 dp it picks LEADERBOARD with a 90 dp container; above 600, FULL_BANNER with
     * 60 dp; otherwise BANNER with 50 dp. Example: 1080×1920 px at density 3.0 gives 360 dp, so
     * BANNER in a 150 px container. The container must already have layout params, since their
     * height is written here.
     */
    public com.google.android.gms.ads.AdSize getAdmobSize() {

        context.getApplicationContext();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float scaleFactor = displayMetrics.density;
        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;


        float widthDpi = displayMetrics.xdpi;
        float heightDpi = displayMetrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(
                (widthInches * widthInches)
                        + (heightInches * heightInches));
        // diagonalInches is used only for this log line.
        Logger.verbose("flux.blue.screen.filter", "diagonalInches: " + diagonalInches);

        float screenWidth = Math.min(widthPixels / scaleFactor, heightPixels / scaleFactor);

        com.google.android.gms.ads.AdSize size;
        if (screenWidth > 720) {
            Logger.verbose("flux.blue.screen.filter", "//Device is a 10 tablet: " + screenWidth);
            // The cast truncates: at density 2.625, 90 dp gives 236.25 and becomes 236 px.
            container.getLayoutParams().height = (int) (90 * scaleFactor);
            size = com.google.android.gms.ads.AdSize.LEADERBOARD;
        }
        else if (screenWidth > 600) {
            Logger.verbose("flux.blue.screen.filter", "//Device is a 7 tablet: " + screenWidth);
            container.getLayoutParams().height = (int) (60 * scaleFactor);
            size = com.google.android.gms.ads.AdSize.FULL_BANNER;
        }
        else {
            Logger.verbose("flux.blue.screen.filter", "//Device is a <7  tablet: " + screenWidth);
            container.getLayoutParams().height = (int) (50 * scaleFactor);
            size = com.google.android.gms.ads.AdSize.BANNER;
        }

        return size;
    }

    /**
     * Uses the same tiers as getAdmobSize, but the middle tier sets a 60 dp container while still
     * asking for a 50 dp high banner. Example: 1600×2560 px at density 2.0 gives 800 dp, so a 90
     * dp banner in a 180 px container.
     */
    public com.facebook.ads.AdSize getFacebookSize() {

        context.getApplicationContext();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float scaleFactor = displayMetrics.density;
        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;


        float widthDpi = displayMetrics.xdpi;
        float heightDpi = displayMetrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(
                (widthInches * widthInches)
                        + (heightInches * heightInches));

        float screenWidth = Math.min(widthPixels / scaleFactor, heightPixels / scaleFactor);

        com.facebook.ads.AdSize size;


        if (screenWidth > 720) {
            container.getLayoutParams().height = (int) (90 * scaleFactor);
            size = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }
        else if (screenWidth > 600) {
            container.getLayoutParams().height = (int) (60 * scaleFactor);
            size = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        else {
            container.getLayoutParams().height = (int) (50 * scaleFactor);
            size = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        return size;
    }

    /**
     * Applies the same 50, 60 or 90 dp container heights without choosing an ad size; the StartApp
     * step uses it before adding its banner.
     */
    public void adjustContainerHeight() {

        context.getApplicationContext();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float scaleFactor = displayMetrics.density;
        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;


        float widthDpi = displayMetrics.xdpi;
        float heightDpi = displayMetrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(
                (widthInches * widthInches)
                        + (heightInches * heightInches));

        float screenWidth = Math.min(widthPixels / scaleFactor, heightPixels / scaleFactor);

        if (screenWidth > 720) {
            container.getLayoutParams().height = (int) (90 * scaleFactor);
        } else if (screenWidth > 600) {
            container.getLayoutParams().height = (int) (60 * scaleFactor);
        } else {
            container.getLayoutParams().height = (int) (50 * scaleFactor);
        }
    }

}
