/*
 * Shows one banner at the bottom of a given RelativeLayout, trying AdMob first, then Facebook
 * Audience Network, then StartApp, and does nothing for premium users. The unit ids come from
 * SharedPreferencesApplication, and a network whose id reads "banned" is skipped in favour of the
 * next. Each failure callback starts the next network, while the public is_load flag lets only the
 * first banner that loads be shown and reported to the listener. The listener hears false only
 * when StartApp also fails. pause, resume and destroy forward activity lifecycle calls to the ad
 * views that were created.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.kts.Logger;

public class BannerAds {
    private static final String TAG = "BannerAds";
    /**
     * Set once any network's banner is shown; while it is true, later success callbacks do nothing
     * and a StartApp attempt is skipped.
     */
    public boolean is_load=false;
    private AdView adViewFacebook;
    private com.google.android.gms.ads.AdView mAdView;
    private RelativeLayout mainLayout;
    private Context mContext;
    /**
     * Optional; when null, no one is told whether a banner appeared.
     */
    private AdShowListen adShowListen;
    private SharedPreferencesApplication sharedPreferencesApplication;

    public BannerAds(Context context, RelativeLayout mainLayoutBanner)
    {
        // Preferences are built on the application context, while ad views and display metrics use
        // the context passed in.
        sharedPreferencesApplication = new SharedPreferencesApplication(context.getApplicationContext());
        this.mainLayout=mainLayoutBanner;
        this.mContext=context;
    }

    /**
     * Called when leaving the activity
     */
    public void pause()
    {
        // Only the AdMob view receives pause and resume; the Facebook and StartApp views are not
        // touched here.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    public void resume()
    {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    public void destroy()
    {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Both network views are destroyed if they were created; the StartApp banner is not kept
        // in a field.
        if (adViewFacebook!=null)
        {
            adViewFacebook.destroy();
        }
    }

    public void loadBanner()
    {
        // Premium users trigger no request at all, and the layout is left as it was.
        if (!sharedPreferencesApplication.getPremium()) {
            // The same bottom-aligned, horizontally centred, full-width parameters are reused by
            // whichever network ends up showing.
            final RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // The preference value "banned" disables AdMob and passes straight to Facebook.
            if (!sharedPreferencesApplication.getAdmobBanner().equals("banned")) {
                // Create a Banner
                mAdView = new com.google.android.gms.ads.AdView(mContext);
                mAdView.setAdUnitId(sharedPreferencesApplication.getAdmobBanner());
                // Sizing also writes mainLayout's height, so mainLayout must already have layout
                // params.
                mAdView.setAdSize(getOptimalSlotSize());

                // Build an AdRequest for Ad
                AdRequest adRequest = new AdRequest.Builder()
                        .build();


                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " Not display banner Admob" + " " + errorCode);
                        // A failed AdMob load hands the same parameters on to the Facebook
                        // attempt.
                        facebookAd(bannerParameters);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // The id is checked again at load time, so if it was set to "banned"
                        // meanwhile the loaded AdMob banner is dropped in favour of Facebook.
                        if (!sharedPreferencesApplication.getAdmobBanner().equals("banned")) {
                            if (!is_load) {

                                // Clearing first leaves this banner as the layout's only child;
                                // the listener is told before the view is attached.
                                mainLayout.removeAllViews();
                                mainLayout.setVisibility(View.VISIBLE);
                                if (adShowListen != null) {
                                    adShowListen.AdShowFinish(true);
                                }
                                mainLayout.addView(mAdView, bannerParameters);
                                Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " Display banner Admob");

                                is_load = true;
                            }
                        } else {

                            facebookAd(bannerParameters);
                        }


                    }
                });


            } else {
                Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " banned display banner admob");
                facebookAd(bannerParameters);
            }
        }
    }

    private void facebookAd(final RelativeLayout.LayoutParams bannerParameters){
        if (!sharedPreferencesApplication.getFacebookBanner().equals("banned")) {
            // The Facebook size is chosen, and mainLayout's height reset, from the same display
            // metrics used for AdMob.
            adViewFacebook = new AdView(mContext, sharedPreferencesApplication.getFacebookBanner(), getOptimalSlotSizFacebook());

            adViewFacebook.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " Not display banner Facebook" + " " + adError.getErrorMessage());
                    // A Facebook error falls through to StartApp.
                    startAppAdd(bannerParameters);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // As with AdMob, a Facebook id that became "banned" after the request sends a
                    // loaded banner on to StartApp instead.
                    if (!sharedPreferencesApplication.getFacebookBanner().equals("banned")) {

                        if (!is_load) {


                            mainLayout.removeAllViews();
                            mainLayout.setVisibility(View.VISIBLE);
                            if (adShowListen != null) {
                                adShowListen.AdShowFinish(true);
                            }
                            mainLayout.addView(adViewFacebook, bannerParameters);
                            Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " Display banner Facebook");

                            is_load = true;
                        }
                    } else {
                        startAppAdd(bannerParameters);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            // Request an ad
            adViewFacebook.loadAd();


        } else {
            Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " banned display banner facebook" + mContext.getClass().getSimpleName());
            startAppAdd(bannerParameters);
        }
    }
    private void startAppAdd(RelativeLayout.LayoutParams bannerParameters)
    {
        // Skipped when an earlier network already showed a banner.
        if (!is_load) {


            // Unlike the other two networks, the StartApp view is added before it has an ad;
            // onReceiveAd only makes the layout visible.
            mainLayout.removeAllViews();
            Banner startAppBanner = new Banner(mContext);
            mainLayout.addView(startAppBanner, bannerParameters);
            startAppBanner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // Checked again so repeated receive callbacks notify the listener only once.
                    if (!is_load) {


                        mainLayout.setVisibility(View.VISIBLE);
                        if (adShowListen != null) {
                            adShowListen.AdShowFinish(true);
                        }
                        Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " Display banner startapp");

                        is_load = true;
                    }
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    Logger.v(TAG, mContext.getClass().getSimpleName() + ":" + " Not Display banner startapp");

                    // The end of the chain: the layout is emptied and hidden, and the listener
                    // learns that no banner is shown.
                    mainLayout.removeAllViews();
                    mainLayout.setVisibility(View.GONE);
                    if (adShowListen != null) {
                        adShowListen.AdShowFinish(false);
                    }
                }

                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Returns this so it can be chained before loadBanner; the field is read when each callback
     * runs, so a listener set later still gets callbacks that haven't fired yet.
     */
    public BannerAds setListenShowAd(AdShowListen item ) {
        adShowListen = item;
        return this;
    }

    public interface AdShowListen {
        void AdShowFinish(boolean isDisplay);
    }

    /**
     * Picks the slot from the screen's smallest width in dp and sets mainLayout's height to match:
     * above 720 dp gives LEADERBOARD at 90 dp, above 600 dp FULL_BANNER at 60 dp, otherwise BANNER
     * at 50 dp. Example: 1080x1920 px at density 3.0 is 360x640 dp, so BANNER with a height of 150
     * px.
     */
    public AdSize getOptimalSlotSize() {
        Context context = mContext;
        context.getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float widthPixels = metrics.widthPixels;
        float heightPixels = metrics.heightPixels;
        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        // The diagonal is only logged; the choice rests on smallestWidth alone.
        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        Logger.v("flux.blue.screen.filter", "diagonalInches: " + diagonalInches);
        float widthDp = widthPixels / density;
        float heightDp = heightPixels / density;
        // Taking the smaller side makes the choice the same in portrait and landscape.
        float smallestWidth = Math.min(widthDp, heightDp);
        AdSize adSize;
        if (smallestWidth > 720) {
            Logger.v("flux.blue.screen.filter", "//Device is a 10 tablet: " + smallestWidth);
            // Heights are dp times density, truncated to whole pixels; at density 1.5 a 90 dp slot
            // is 135 px.
            mainLayout.getLayoutParams().height = (int) (90 * density);
            adSize = AdSize.LEADERBOARD;
        } else if (smallestWidth > 600) {
            Logger.v("flux.blue.screen.filter", "//Device is a 7 tablet: " + smallestWidth);
            mainLayout.getLayoutParams().height = (int) (60 * density);
            adSize = AdSize.FULL_BANNER;
        } else {
            Logger.v("flux.blue.screen.filter", "//Device is a <7  tablet: " + smallestWidth);
            mainLayout.getLayoutParams().height = (int) (50 * density);
            adSize = AdSize.BANNER;
        }
        return adSize;
    }


    /**
     * Uses the same thresholds and layout heights as getOptimalSlotSize, but picks
     * BANNER_HEIGHT_90 only above 720 dp; above 600 up to 720 dp the layout is set to 60 dp while
     * the ad size is BANNER_HEIGHT_50.
     */
    public com.facebook.ads.AdSize getOptimalSlotSizFacebook() {
        Context context = mContext;
        context.getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float widthPixels = metrics.widthPixels;
        float heightPixels = metrics.heightPixels;
        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        float widthDp = widthPixels / density;
        float heightDp = heightPixels / density;
        float smallestWidth = Math.min(widthDp, heightDp);
        com.facebook.ads.AdSize adSize;
        if (smallestWidth > 720) {
            mainLayout.getLayoutParams().height = (int) (90 * density);
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        } else if (smallestWidth > 600) {
            mainLayout.getLayoutParams().height = (int) (60 * density);
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else {
            mainLayout.getLayoutParams().height = (int) (50 * density);
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        return adSize;
    }
}
