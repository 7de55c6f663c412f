/*
 * Feeds a ViewPager with ad pages, each a FrameLayout that is added to the pager at once and
 * filled by a native ad or by a recommended-app card. Positions where pos % 4 is 0, 1 or 2 try a
 * native ad first and fall back to the recommended app; at pos % 4 == 3 the order is reversed.
 * Loaded native ads are cached per position in adMapAtIndex so a recreated page reuses them. Ad
 * ids tied to page tags are added to and cleared from SharedPreferencesApplication as pages come
 * and go. The context must be an Activity, since its layout inflater is used.
 */
package flux.blue.screen.filter.Advertisement.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.kts.Api;
import flux.blue.screen.filter.kts.HelpView;
import flux.blue.screen.filter.kts.Logger;
import flux.blue.screen.filter.kts.model.RecommendApp;

import java.util.HashMap;
import java.util.Map;

public class AdapterAds extends PagerAdapter {

    private static final String TAG = "AdapterAds";

    private final Context mContext;

    private final LayoutInflater inflater;
    /**
     * Number of pages reported by getCount; it starts at the constructor value and is changed only
     * when instantiateItem is asked for a position beyond maxPosistion.
     */
    private int count;
    private final SharedPreferencesApplication sharedPreferencesApplication;
    /**
     * Native ads that finished loading, keyed by pager position; filled only from load callbacks
     * and emptied by destroyAllAds.
     */
    private Map<Integer, NativeAds> adMapAtIndex = new HashMap<>();
    /**
     * Highest position that still gets a page built; it drops to a pos % 4 == 3 position that
     * found neither a recommended app nor a native ad, after which higher positions shrink count
     * instead of building pages.
     */
    private int maxPosistion;


    public AdapterAds(Context context, int count) {
        mContext = context;
        sharedPreferencesApplication = new SharedPreferencesApplication(mContext);
        this.count = count;
        this.maxPosistion =count;
        inflater = LayoutInflater.from(mContext);
        // Drops all stored ad ids when the adapter is created; afterwards getHomeAds adds ids and
        // destroyItem removes them page by page.
        sharedPreferencesApplication.clearAdIds();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 96% of the pager's width, so a strip of the neighbouring page stays
        // visible.
        return 0.96f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            Logger.v(TAG, "destroyItem" + ((View) object).getTag());
            // The page tag is the shown ad's id (the native view's tag or the recommended app id),
            // so it must be a String or null; removing the page clears that id from preferences.
            sharedPreferencesApplication.clearAdId((String) ((View) object).getTag());
        }
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int pos) {
        FrameLayout viewRoot = null;
        Logger.v(TAG, "instantiateItem" + pos);
        // Example: if maxPosistion fell to 3 and the pager asks for position 5, count becomes 5,
        // the pager is told the data changed, no page is built and null is returned.
        if (pos>maxPosistion)
        {
            count=pos;
            notifyDataSetChanged();
        }else {
            // Inflated with a null parent; it is added to the container only at the end, after the
            // ad load has been started.
            viewRoot = (FrameLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.native_ads_with_load_layout, null, false);
            NativeAds nativeAdLocal = adMapAtIndex.get(pos);
            Logger.v(TAG, "container.getChildAt(pos)" + container.getChildAt(pos));

            // A cached ad for this position is moved into the fresh root instead of loading a new
            // one; errors while attaching it are only logged, leaving the inflated layout as the
            // page.
            if (nativeAdLocal != null) {
                try {
                    viewRoot.removeAllViews();
                    View view = nativeAdLocal.getView();
                    viewRoot.addView(view);
                    viewRoot.setTag(view.getTag());
                }
                catch (Exception e) {
                    Logger.e(TAG, "viewRoot.addView(adNative)" + e.getMessage());

                }
            } else {
                // Positions 0, 1, 2, 4, 5, 6 and so on try a native ad first; 3, 7, 11 and so on
                // take the recommended-app path first.
                if (pos % 4 < 3) {
                    // A final copy is needed because viewRoot is reassigned and so can't be
                    // captured by the anonymous listener.
                    final FrameLayout finalViewRoot = viewRoot;
                    new NativeAds(mContext).setListenShowAd(new NativeAds.AdShowListen() {
                        @Override
                        public void AdShowFinish(NativeAds nativeAds, boolean is_show) {
                            if (!is_show) {
                                // When the native ad isn't shown the recommended-app card is tried
                                // instead; if none exists the page keeps whatever the inflated
                                // layout holds.
                                getHomeAds(finalViewRoot);

                            } else {
                                    // The loaded ad replaces the root's children, is cached for
                                    // this position and lends its tag to the root so destroyItem
                                    // can clear the id.
                                    finalViewRoot.removeAllViews();
                                    View view = nativeAds.getView();
                                    finalViewRoot.addView(view);
                                    adMapAtIndex.put(pos, nativeAds);
                                    finalViewRoot.setTag(view.getTag());
                                }
                            }

                    }).loadNative();
                } else if (!getHomeAds(viewRoot)) {
                    // Reached only when no recommended app was available here, so a native ad is
                    // tried as the fallback.
                    final FrameLayout finalViewRoot = viewRoot;
                    new NativeAds(mContext).setListenShowAd(new NativeAds.AdShowListen() {
                        @Override
                        public void AdShowFinish(NativeAds nativeAds, boolean is_show) {
                            if (!is_show) {
                                // With neither source available, this position becomes the limit
                                // checked at the top of instantiateItem.
                                maxPosistion = pos;
                            }
                            else {
                                 finalViewRoot.removeAllViews();
                                        View view = nativeAds.getView();
                                        finalViewRoot.addView(view);
                                        adMapAtIndex.put(pos, nativeAds);
                                        finalViewRoot.setTag(view.getTag());

                                }



                            }


                    }).loadNative();

                }
            }
            // The root is attached immediately; the load callbacks fill it when they run.
            container.addView(viewRoot);
        }

        return viewRoot;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Existing pages are never reported as moved or removed, so notifyDataSetChanged keeps
        // them in place rather than rebuilding them.
        return POSITION_UNCHANGED;
    }
    /**
     * Returns false and leaves viewRoot untouched when Api gives no recommended app; otherwise
     * builds a card for it, adds it to viewRoot tagged with the app id, and returns true.
     */
    private boolean getHomeAds(final FrameLayout viewRoot) {
        boolean is_complete = false;
        RecommendApp recommendApp = Api.instant().getRecommendApp(mContext, true);
        if (recommendApp != null) {
            is_complete = true;
            final FrameLayout adView = (FrameLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.recommend_app_item_recycler, null, false);

            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the store page through the market scheme; if starting that fails,
                        // for example when no app handles the scheme, the https store page is
                        // opened instead.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + recommendApp.getId())));
                    } catch (Exception anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + recommendApp.getId())));
                    }
                }
            });
            // The holder only looks up the card's child views; it is never handed to a
            // RecyclerView.
            final ViewHolder holder = new ViewHolder(adView);
            Logger.v(TAG, "recommendApp.getTitle()" + recommendApp.getTitle());
            holder.title.setText(recommendApp.getTitle());
            holder.description.setText(recommendApp.getDescription());
            Glide.with(mContext).load(recommendApp.getUrlIcon()).crossFade().into(holder.icon);
            Glide.with(mContext).load(recommendApp.getUrlBanner()).crossFade().into(holder.banner);
            holder.install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + recommendApp.getId())));
                    } catch (Exception anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + recommendApp.getId())));
                    }
                }
            });
            // Only a non-null id is stored in preferences, though the root is tagged with it
            // either way.
            if (recommendApp.getId()!=null) {
                sharedPreferencesApplication.addAdId(recommendApp.getId());
            }
             viewRoot.addView(adView);
                    viewRoot.setTag(recommendApp.getId());

        }
        return is_complete;
    }


    /**
     * Looks up the recommended-app card's child views by id; a field is null if the inflated
     * layout lacks that id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;                 // Icon
        public ImageView banner;               // Banner
        public TextView title;               // Title
        public TextView description;               // Description
        public CardView install_layout;
        public TextView install;               // Call To Action (install / open / etc)


        public ViewHolder(final View itemView) {
            super(itemView);


            icon = (ImageView) itemView.findViewById(R.id.icon);
            banner = (ImageView) itemView.findViewById(R.id.banner);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            install_layout = (CardView) itemView.findViewById(R.id.install_layout);
            install = (TextView) itemView.findViewById(R.id.install);

            // The install text is passed to HelpView.createRippleViewBorderless.
            HelpView.createRippleViewBorderless(mContext, (TextView) install);
        }

    }
    /**
     * Empties the per-position cache so pages built later load fresh ads; views already attached
     * stay in the pager.
     */
    public synchronized void destroyAllAds() {
        adMapAtIndex.clear();
        Logger.v(TAG, "adMapAtIndex adList " + adMapAtIndex.size());
    }


}
