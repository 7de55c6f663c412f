/*
 * Loads one native ad by trying AdMob, Facebook and StartApp in an order set by mode, and turns
 * the winner into a view. load resets step and calls tryNextSource; each load error or 'banned'
 * setting advances to the next source, and when StartApp yields nothing unseen, a recommended app
 * from RecommendService is used instead. The winning source is stored in currentSource and
 * announced through NativeAdLoadListener, after which getView builds the matching view from a
 * layout chosen by layoutStyle and filled through NativeAdViewHolder. Shown ad ids are stored with
 * AppSettings.addAdId, and StartApp skips packages already in that list.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.utils.AppUtils;
import flux.blue.screen.filter.kts.Logger;
import flux.blue.screen.filter.kts.RecommendService;
import flux.blue.screen.filter.kts.RippleUtils;
import flux.blue.screen.filter.kts.model.RecommendApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * helper for native ad list
 */
public class NativeAdManager {



    /**
     * Picks the inflated layout in getLayoutResId and the AdMob container in loadAdmob; FULL uses
     * the recommend_app_item_recycler layout for Facebook, StartApp and recommended apps.
     */
    public enum NativeAdLayout {
        FULL,
        NOBANNER,
        MINI,
        BANNER,
        BANNER2
    }


    /**
     * Source codes held in currentSource; getView switches on them to decide which stored ad to
     * render.
     */
    private final int admobId = 101, startAppId = 102, facebookId = 103;
    public final int recommendId = 100;
    /**
     * Starts at recommendId, so getView goes to the recommended-app branch unless an AdMob,
     * Facebook or StartApp load has set another source.
     */
    private int currentSource = recommendId;
    /**
     * Native ads
     */
    public boolean adLoaded = false;
    /**
     * Read only by buildFacebookView: true shows the Facebook MediaView, false shows the cover
     * image in the banner view.
     */
    private boolean autoPlayVideo = true;
    private NativeAd facebookNativeAd;
    private NativeAdDetails startAppNativeAd;
    private RecommendApp recommendApp;
    private FrameLayout admobContainer;
    private NativeAdLayout layoutStyle = NativeAdLayout.FULL;
    private boolean admobDisabled = false;


    private int mode = 1;


    private NativeAdLoadListener listener;
    private AppSettings adConfig;
    private Context context;
    private int step;

    /**
     * Settings use the application context, while inflation, Glide and activity launches use the
     * given context.
     */
    public NativeAdManager(Context context) {
        adConfig = new AppSettings(context.getApplicationContext());
        this.context = context;
    }


    /**
     * The style must be set before load, because loadAdmob inflates its container from it straight
     * away.
     */
    public NativeAdManager setLayoutStyle(NativeAdLayout style) {
        this.layoutStyle = style;
        return this;
    }

    public NativeAdManager setAutoPlayVideo(boolean autoPlayVideo) {
        this.autoPlayVideo = autoPlayVideo;
        return this;
    }

    /**
     * Cases without a return fall through: with currentSource facebookId and facebookNativeAd
     * null, control passes to the StartApp case and then to default, calling sendAd for each on
     * the way; returns null when no stored ad matches.
     */
    public View getView() {

        Logger.verbose("NativeAds", "showAdApi" + currentSource);
        switch (currentSource) {
            case admobId:
                MainApplication.sendAd("NATIVE_ADMOB", context.getClass().getSimpleName());
                // The AdMob container is returned as loaded, without building a new view.
                return admobContainer;
            case facebookId: {
                MainApplication.sendAd("NATIVE_FACEBOOK", context.getClass().getSimpleName());
                if (facebookNativeAd != null)
                    return buildFacebookView(facebookNativeAd);
            }
            case startAppId: {
                MainApplication.sendAd("NATIVE_STARTAPP", context.getClass().getSimpleName());
                if (startAppNativeAd != null)
                    return buildStartAppView(startAppNativeAd);

            }
            default: {
                if (recommendApp != null) {
                    MainApplication.sendHomeAd("NATIVE" + recommendApp.getId(), context.getClass().getSimpleName());
                    return buildRecommendView(recommendApp);
                }
            }

        }
        return null;
    }

    /**
     * Fills a freshly inflated layout from the Facebook ad; the description, banner and install
     * views are optional per layout, but title, subTitle and adChoicesLayout are used without null
     * checks, so the layout must contain them.
     */
    public View buildFacebookView(final NativeAd nativeAd) {
        FrameLayout adContainer = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), null, false);
        final String t = nativeAd.getAdTitle();
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        NativeAd.Image iconImage = nativeAd.getAdIcon();
        final String subtitle = nativeAd.getAdSubtitle();
        final String callToAction = nativeAd.getAdCallToAction();
        String description = nativeAd.getAdBody();

        NativeAdViewHolder viewHolder = new NativeAdViewHolder(adContainer);
        viewHolder.titleView.setText(t);
        if (viewHolder.descriptionView != null)
            viewHolder.descriptionView.setText(description);
        viewHolder.subtitleView.setText(subtitle);
        NativeAd.downloadAndDisplayImage(iconImage, viewHolder.iconView);
        if (viewHolder.bannerView != null) {
            MediaView mediaView = (MediaView) adContainer.findViewById(R.id.native_ad_media);
            // MediaView is looked up only when the layout has a banner; with autoplay the video
            // takes the banner's place, otherwise the cover image fills the banner and the media
            // view is hidden.
            if (autoPlayVideo) {
                mediaView.setNativeAd(nativeAd);
                mediaView.setVisibility(View.VISIBLE);
                viewHolder.bannerView.setVisibility(View.GONE);
            } else {
                NativeAd.downloadAndDisplayImage(coverImage, viewHolder.bannerView);
                mediaView.setVisibility(View.GONE);
            }
        }
        if (viewHolder.installButton != null)
            viewHolder.installButton.setText(callToAction);
        Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": nativeAd.getAdTitle()" + nativeAd.getAdTitle());
        // The AdChoices view is inserted at index 0 of adChoicesLayout so it sits first in that
        // row.
        AdChoicesView adChoicesView = new AdChoicesView(context.getApplicationContext(), nativeAd, true);

        LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.adChoicesLayout);
        adChoicesContainer.addView(adChoicesView, 0);

        List<View> clickableViews = new ArrayList<>();
        if (viewHolder.titleView != null)
            clickableViews.add(viewHolder.titleView);
        if (viewHolder.installButton != null)
            clickableViews.add(viewHolder.installButton);
        // Only the title and install button are registered as clickable; the click is reported
        // through the Facebook listener's onAdClicked in loadFacebook.
        nativeAd.registerViewForInteraction(adContainer, clickableViews);


        // Tags the view with the ad title, the same value stored with addAdId when the ad loaded.
        adContainer.setTag(nativeAd.getAdTitle());
        return adContainer;
    }

    /**
     * An impression is sent each time this builds a view, so calling getView twice for a StartApp
     * ad reports two impressions.
     */
    public View buildStartAppView(final NativeAdDetails details) {


        FrameLayout adContainer = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), null, false);

        details.sendImpression(context);
        // Both the whole container and the install button report a click to MainApplication and to
        // StartApp.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.sendAdClick("NATIVE_STARTAPP", context.getClass().getSimpleName());
                details.sendClick(context);
            }
        });


        NativeAdViewHolder viewHolder = new NativeAdViewHolder(adContainer);
        viewHolder.titleView.setText(details.getTitle());
        if (viewHolder.descriptionView != null)
            viewHolder.descriptionView.setText(details.getDescription());
        // Image failures are swallowed, and the view is returned with whatever text was already
        // set.
        try {
            if (viewHolder.bannerView != null)
                Glide.with(context).load(details.getImageUrl()).into(viewHolder.bannerView);
            Glide.with(context).load(details.getSecondaryImageUrl()).into(viewHolder.iconView);
        } catch (Exception e) {
        }
        if (viewHolder.installButton != null)
            viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainApplication.sendAdClick("NATIVE_STARTAPP", context.getClass().getSimpleName());
                    details.sendClick(context);
                }
            });

        LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.adChoicesLayout);
        // StartApp supplies no AdChoices view here, so a local ic_ad image fills the same slot at
        // index 0.
        ImageView adChoicesView = new ImageView(context);
        adChoicesView.setImageResource(R.drawable.ic_ad);
        adChoicesContainer.addView(adChoicesView, 0);
        Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": Display Native startapp");


        // Tags the view with the package name, the id already recorded by loadStartApp.
        adContainer.setTag(details.getPackacgeName());

        return adContainer;
    }

    /**
     * Builds the card for a recommended app and records its id with addAdId as the card is built.
     */
    public View buildRecommendView(final RecommendApp recommendApp) {
        FrameLayout adContainer = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), null, false);


        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks on the container are reported with sendHomeAdClick; the install
                // button opens the store without reporting.
                MainApplication.sendHomeAdClick(recommendApp.getId(), context.getClass().getSimpleName());

                // Opens the store app via the market scheme; if no activity handles it,
                // startActivity throws and the web store address is tried, and a second failure is
                // ignored.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + recommendApp.getId())));
                } catch (Exception e) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + recommendApp.getId())));
                    } catch (Exception ignored) {

                    }
                }
            }
        });

        NativeAdViewHolder viewHolder = new NativeAdViewHolder(adContainer);

        Logger.verbose("NativeAds", "recommendApp.getTitle()" + recommendApp.getTitle());
        viewHolder.titleView.setText(recommendApp.getTitle());
        if (viewHolder.descriptionView != null)
            viewHolder.descriptionView.setText(recommendApp.getDescription());
        // Image loading errors are logged with their stack trace, and the card is still returned.
        try {
            Glide.with(context).load(recommendApp.getUrlIcon()).into(viewHolder.iconView);
            Glide.with(context).load(recommendApp.getUrlBanner()).into(viewHolder.bannerView);
        } catch (Exception e) {
            Logger.verbose("NativeAds", AppUtils.stackTraceToString(e));
        }
        if (viewHolder.installButton != null)
            viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + recommendApp.getId())));
                    } catch (Exception e) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + recommendApp.getId())));
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        // The id joins the same AppSettings list that loadStartApp checks to skip already-shown
        // packages.
        if (recommendApp.getId() != null)
            adConfig.addAdId(recommendApp.getId());


        return adContainer;
    }

    /**
     * MINI, BANNER, BANNER2 and NOBANNER each map to their own layout; FULL falls to the final
     * default, recommend_app_item_recycler.
     */
    private int getLayoutResId() {

        return layoutStyle.equals(NativeAdLayout.MINI) ? R.layout.ad_native_mini
                : (layoutStyle.equals(NativeAdLayout.BANNER) ? R.layout.ad_native_banner
                : layoutStyle.equals(NativeAdLayout.BANNER2) ? R.layout.ad_native_banner2
                : layoutStyle.equals(NativeAdLayout.NOBANNER) ? R.layout.ad_native_nobanner : R.layout.recommend_app_item_recycler);

    }

    /**
     * Mode 0 tries Facebook, AdMob, StartApp and mode 1 tries AdMob, Facebook, StartApp; step
     * advances on each call, and steps past 3 do nothing.
     */
    private void tryNextSource() {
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

    /**
     * Premium users get no load and so no listener callback; step starts at 0 so that the first
     * tryNextSource call loads step 1.
     */
    public void load() {

        if (!adConfig.isPremium()) {
            step = 0;
            // 100 means the order is chosen randomly
            mode = adConfig.getChooseAd();
            if (mode == 100) {
                // nextInt(3) gives 0, 1 or 2, so AdMob goes first (mode 1) for two of the three
                // values and Facebook first (mode 0) for the other.
                mode = (new Random().nextInt(3) > 0) ? 1 : 0;
            }
            tryNextSource();
        }
    }

    private void loadAdmob() {

        // Skipped when the setting is 'banned' or admobDisabled is set, moving on to the next
        // source.
        if (!adConfig.getAdmobNative().equals("banned") && !admobDisabled) {
            Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": load admobAdExpress");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // FULL, BANNER and BANNER2 share one AdMob layout while NOBANNER and MINI each have
            // their own, and every one of them must hold a nativeExpressAdView.
            if (layoutStyle.equals(NativeAdLayout.FULL) || layoutStyle.equals(NativeAdLayout.BANNER2) || layoutStyle.equals(NativeAdLayout.BANNER)) {
                admobContainer = (FrameLayout) inflater.inflate(R.layout.ad_native_view_admob, null, false);
            } else if (layoutStyle.equals(NativeAdLayout.NOBANNER)) {
                admobContainer = (FrameLayout) inflater.inflate(R.layout.ad_native_view_admob_nobanner, null, false);
            } else if (layoutStyle.equals(NativeAdLayout.MINI)) {
                admobContainer = (FrameLayout) inflater.inflate(R.layout.ad_native_view_admob_mini, null, false);
            }

            final NativeExpressAdView adView = (NativeExpressAdView) admobContainer.findViewById(R.id.nativeExpressAdView);
            // Video in the express ad starts muted.
            adView.setVideoOptions(new VideoOptions.Builder()
                                           .setStartMuted(true)
                                           .build());

            adView.getVideoController().setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // adLoaded is set even when no listener is registered, but currentSource only
                    // changes when one is, so without a listener getView keeps its previous
                    // source.
                    if (!adLoaded) {
                        adLoaded = true;
                        if (listener != null) {
                            currentSource = admobId;
                            listener.onNativeAdLoaded(NativeAdManager.this, true);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": Not display Native admobAdExpress " + errorCode);
                    // The error code is only logged; any failure moves on to the next source.
                    tryNextSource();
                }
            });

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": banned display Native admobAdExpress");
            tryNextSource();
        }

    }

    private void loadFacebook() {
        if (!adConfig.getFacebookNative().equals("banned")) {
            Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": load facebookAd");

            // Any exception while creating or starting the Facebook ad is treated like a load
            // error and moves to the next source.
            try {
                final NativeAd facebookAd = new NativeAd(context, adConfig.getFacebookNative());
                facebookAd.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": Not display Native facebookAd" + adError.getErrorMessage());
                        tryNextSource();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                        Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": onAdLoaded facebookAd");

                        // Callbacks for other ad objects, or after a source has already loaded,
                        // are ignored; the title is recorded as the seen id.
                        if (!adLoaded && ad == facebookAd) {
                            if (listener != null) {
                                currentSource = facebookId;
                                facebookNativeAd = facebookAd;
                                adConfig.addAdId(facebookNativeAd.getAdTitle());
                                listener.onNativeAdLoaded(NativeAdManager.this, true);
                            }
                            adLoaded = true;
                        }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        MainApplication.sendAdClick("NATIVE_FACEBOOK", context.getClass().getSimpleName());
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                });

                facebookAd.loadAd();
            } catch (Exception ex) {
                Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": Exception display Native facebookAd");
                tryNextSource();
            }
        } else {
            Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": banned display Native facebookAd");
            tryNextSource();
        }


    }

    /**
     * Last source in both orders, so it never calls tryNextSource; it asks StartApp for 3 ads and
     * falls back to a recommended app when none is usable or the request fails.
     */
    private void loadStartApp() {
        Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": load startAppAd");

        final StartAppNativeAd startAppAd = new StartAppNativeAd(context);
        startAppAd.loadAd(new NativeAdPreferences()
                                  .setAdsNumber(3)
                                  .setPrimaryImageSize(4), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": onReceiveAd startAppAd");
                // Picks the first returned ad whose package is not yet in the seen-id list,
                // records it and stops; with no listener it returns without recording.
                for (NativeAdDetails nativeAdDetails : startAppAd.getNativeAds()) {
                    //the loop will take the first none loaded native ad
                    if (!adConfig.getAdIds().contains(nativeAdDetails.getPackacgeName())) {
                        if (listener != null) {
                            currentSource = startAppId;
                            startAppNativeAd = nativeAdDetails;
                            adConfig.addAdId(startAppNativeAd.getPackacgeName());
                            listener.onNativeAdLoaded(NativeAdManager.this, true);
                        }
                        return;
                    }
                }
                Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": Not Display Native startapp");

                // Every returned package was already seen, so a recommended app is fetched;
                // currentSource is left unchanged, which keeps getView on its default branch while
                // it is still recommendId.
                recommendApp = RecommendService.getInstance().selectRecommendApp(context, false);
                if (recommendApp != null && listener != null)
                    listener.onNativeAdLoaded(NativeAdManager.this, true);
                else if (listener != null)
                    listener.onNativeAdLoaded(null, false);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Logger.verbose("NativeAds", context.getClass().getSimpleName() + ": Not Display Native startapp" + startAppAd.getErrorMessage());

                // Same fallback on a failed request: success with this manager when a recommended
                // app exists, otherwise a null manager and false.
                recommendApp = RecommendService.getInstance().selectRecommendApp(context, false);

                if (recommendApp != null && listener != null)
                    listener.onNativeAdLoaded(NativeAdManager.this, true);
                else if (listener != null)
                    listener.onNativeAdLoaded(null, false);
            }
        });
    }

    /**
     * Set the listener before load: without it no success is announced, and the AdMob and Facebook
     * paths never record a current source.
     */
    public NativeAdManager setListener(NativeAdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Inner class so that the ripple helper can use the manager's context; any view id missing
     * from the inflated layout leaves its field null.
     */
    public class NativeAdViewHolder {

        public ImageView iconView;
        public ImageView bannerView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView descriptionView;
        public CardView installLayout;
        public TextView installButton;

        public NativeAdViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.icon);
            bannerView = (ImageView) view.findViewById(R.id.banner);
            descriptionView = (TextView) view.findViewById(R.id.description);
            installLayout = (CardView) view.findViewById(R.id.install_layout);

            installButton = (TextView) view.findViewById(R.id.install);

            if (installButton != null)
                RippleUtils.setSelectableBorderlessBackground(context, installButton);

            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subTitle);

        }
    }


    /**
     * success is true with this manager when a source or recommended app is ready, and false with
     * a null manager when nothing could be found.
     */
    public interface NativeAdLoadListener {
        void onNativeAdLoaded(NativeAdManager manager, boolean success);
    }


}
