/*
 * Interleaves native ads into a list supplied by a ContentAdapter. PagingHelper decides for each
 * adapter position whether it is an ad slot or which content position it maps to. Ad slots get
 * empty FrameLayout holders filled with views from PrefetchAdCache, and all other positions are
 * created and bound by the content adapter at the shifted position. Changes in the cache or the
 * content adapter refresh the whole list.
 */
package flux.blue.screen.filter.Advertisement.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Advertisement.ads.NativeAdManager;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.kts.Logger;

public class AdRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter implements ItemCounter, AbstractAdCache.ChangeListener {
    /** The tag for logging */
    private final String tag = AdRecyclerAdapter.class.getCanonicalName();
    Context context;
    PrefetchAdCache prefetchCache;
    private ContentAdapter<T, V> contentAdapter;
    private int contentLayoutRes;
    private int appInstallLayoutRes;
    private final NativeAdManager adSource;
    /**
     * Initialised at declaration because the constructor's setters already use it; this adapter
     * supplies its item count.
     */
    private PagingHelper paging = new PagingHelper(this);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder<V>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdRecyclerAdapter(Context context) {
        this(context, NativeAdManager.NativeAdLayout.FULL);
    }

    public AdRecyclerAdapter(Context context, NativeAdManager.NativeAdLayout nativeAdMode) {
        // Clears the stored ad ids, then sets the defaults: at most one ad, with an interval of
        // 10.
        new AppSettings(context).clearAdIds();

        setAdInterval(10);
        // prefetchCache is still null here, so the cache keeps its own prefetch limit of 1.
        setMaxAds(1);
        setContentLayout(R.layout.ad_content);
        setAppInstallLayout(R.layout.ad_app_install);
        this.context = context;
        adSource = new NativeAdManager(context);
        prefetchCache = new PrefetchAdCache();
        // The listener is added before setContext, which starts the first fetch, so a finished ad
        // reaches onChanged.
        prefetchCache.addListener(this);
        prefetchCache.setAdMode(nativeAdMode);
        prefetchCache.setContext(context.getApplicationContext());
    }

    public void setContentAdapter(ContentAdapter<T, V> a) {
        this.contentAdapter = a;
        // Only onChanged is overridden, so the merged list is refreshed on a full content change,
        // while range notifications from the content adapter are not forwarded.
        contentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                AdRecyclerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setAdInterval(int value) {
        paging.setInterval(value);
    }

    public void setAdStart(int value) {
        paging.setOffset(value);
    }

    public void setMaxAds(int value) {
        paging.setMaxCount(value);
        if (prefetchCache != null) {
            prefetchCache.setMaxPrefetch(value);
        }
    }


    public void setContentLayout(int resId) {
        contentLayoutRes = resId;
    }

    public void setAppInstallLayout(int resId) {
        this.appInstallLayoutRes = resId;
    }

    public void bindHolder(ItemHolder<V> holder, final int position) {
        if (holder != null) {
            if (holder.getItemViewType() == 1) {

                final NativeAdManager adItem = (NativeAdManager) getItemAt(position);

                if (adItem != null) {

                    try {
                        if (holder.getView() != null) {

                            FrameLayout adView = (FrameLayout) holder.getView();


                            // The frame is refilled only when it is empty or its tag shows it was
                            // last bound at another position. When no ad is cached, the frame is
                            // left as it was.
                            if (adView.getChildAt(0) == null || (adView.getTag() != null && !adView.getTag().equals(position))) {
                                View bindedView = adItem.getView();
                                if (bindedView != null) {

                                    adView.removeAllViews();
                                    adView.addView(bindedView);
                                }
                            }
                            adView.setTag(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(tag, "ERROR");

                    }
                }

            } else {
                // The view keeps the adapter position, which counts ads, while the content adapter
                // binds the data position.
                int dataPosition = paging.toDataPosition(position);
                if (holder.getView() != null) {
                    holder.getView().setTag(R.id.tag_position_with_ad, position);
                }


                contentAdapter.onBindViewHolder(holder, dataPosition);
            }
        }
    }

    public final ItemHolder<V> createHolder(ViewGroup parent, int viewType) {
        // View type 1 is reserved for ads here and in bindHolder, so content adapters must use
        // other view types.
        if (viewType == 1) {
            return new ItemHolder<V>(createAdLayout(parent, viewType));
        } else {
            return contentAdapter.createHolder(parent, viewType);
        }
    }

    private V createAdLayout(ViewGroup parent, int viewType) {

        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return (V) view;
    }


    @Override
    public int getItemCount() {
        int content = 0;
        // Ads count only when there is content. With 20 items and the defaults, 1 ad makes 21
        // items; with no items the result is 0 whatever is cached.
        if (contentAdapter != null) {
            int adCount = paging.countAds();
            if (contentAdapter.getItemCount() > 0) {
                content = adCount + contentAdapter.getItemCount();
            }
        }
        return content;
    }

    public Object getItemAt(int position) {
        Object res = null;

        // With interval 10, start 0 and 3 ads, positions 0, 11 and 22 are ads 0, 1 and 2. Position
        // 12 maps to data position 10 and position 5 to 4.
        if (paging.isAdPosition(position)) {
            int adIndex = paging.adIndexAt(position);
            res = prefetchCache.getAd(adIndex);
        } else {
            int dataPosition = paging.toDataPosition(position);
            res = contentAdapter.getItem(dataPosition);
        }


        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int res = 1;
        if (paging.isAdPosition(position)) {
            res = 1;
        } else {
            int dataPosition = paging.toDataPosition(position);
            res = contentAdapter.getItemViewType(dataPosition);
        }

        return res;
    }

    @Override
    public int getCount() {
        // Counts only content items, which PagingHelper uses to work out how many ads fit.
        return contentAdapter.getItemCount();
    }

    public void destroyAds() {
        // The cache notifies its listeners after clearing, so this adapter refreshes through
        // onChanged.
        prefetchCache.destroy();
    }

    @Override
    public void onChanged() {
        // Runs when the cache fetches an ad or is destroyed, and rebinds so that empty ad frames
        // get filled.
        notifyDataSetChanged();
    }

}
