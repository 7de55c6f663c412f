package flux.blue.screen.filter.Advertisement.recycler;

import android.content.Context;

import flux.blue.screen.filter.Advertisement.ads.NativeAdManager;
import flux.blue.screen.filter.kts.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Buffers loaded ads and pins each one to the position it was first handed out for, so a slot
 * keeps the same ad across rebinds.
 */
public class PrefetchAdCache extends AbstractAdCache {
    /** The tag for logging*/
    private final String tag2 = PrefetchAdCache.class.getCanonicalName();
    /** A cache for pre-loaded ads */
    private List<NativeAdManager> prefetched = new ArrayList<NativeAdManager>();

    /** The adList associating a position with an ad */
    private Map<Integer, NativeAdManager> adsByPosition = new HashMap<Integer, NativeAdManager>();

    /** Is there a fetch request in progress? */
    AtomicBoolean fetching = new AtomicBoolean();
    private NativeAdManager.NativeAdLayout adMode = NativeAdManager.NativeAdLayout.FULL;
    private int maxPrefetch =1 ;


    public PrefetchAdCache() {
        super();
    }

    /**
     * position is the pinning key; AdRecyclerAdapter passes the ad index. Returns null when
     * nothing is buffered, and this call does not start a fetch.
     */
    public synchronized NativeAdManager getAd(int position) {
        NativeAdManager item = adsByPosition.get(position);
        if(item == null) {
            if(prefetched.size() > 0) {
                item = prefetched.remove(0);

                if(item != null){
                    adsByPosition.put(position, item);

                }
            }
        }
        return item;

    }

    @Override
    public synchronized void setContext(Context context) {
        super.setContext(context);
        // Supplying a context starts a fetch at once.
        fetchAd();
    }

    @Override
    public synchronized void destroy() {
        // Maps are cleared before super.destroy notifies, so listeners see an empty cache.
        adsByPosition.clear();
        prefetched.clear();
        Logger.info(tag2, "destroyAllAds adList " + adsByPosition.size() + " prefetched " + prefetched.size());
        super.destroy();
    }

    protected synchronized void fetchAd() {
        Context ctx = contextRef.get();
        if(ctx != null) {
            // getAndSet lets only one load run at a time. fetching goes back to false when the
            // load ends, in onAdFetched or onAdFailed.
            if(!fetching.getAndSet(true)) {
                Logger.info(tag2, "Fetching Ad now");
                new NativeAdManager(ctx)
                        .setLayoutStyle(adMode)
                        .setListener(new NativeAdManager.NativeAdLoadListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAdManager ad, boolean success) {
                        if (success) {
                            onAdFetched(ad);
                        } else {
                            onAdFailed();
                        }
                    }
                })
                        .setAutoPlayVideo(true)
                        .load();
            }
        }else {
            // failedFetches counts attempts made without a context and loads that failed;
            // prefetchIfNeeded stops fetching after 4 in a row.
            failedFetches++;
            Logger.info(tag2, "Context is null, not fetching Ad");
        }
    }

    public void setAdMode(NativeAdManager.NativeAdLayout adMode) {
        this.adMode = adMode;
    }

    protected synchronized void prefetchIfNeeded() {
        // Fetches only when no spare ad is buffered, fewer than 4 fetches failed, and no more than
        // maxPrefetch ads are pinned.
        if(prefetched.size() < 1 && failedFetches < 4 && adsByPosition.size() <= maxPrefetch) {
            fetchAd();
        }
    }

    /**
     * Buffers the ad and clears the in-flight flag and failure count before prefetchIfNeeded runs,
     * so its check sees the new ad. It then notifies, so the adapter rebinds and picks the ad up.
     */
    private synchronized void onAdFetched(NativeAdManager ad){
        Logger.info(tag2, "onAdFetched");
        prefetched.add(ad);
        loadedCount++;
        fetching.set(false);
        failedFetches = 0;
        prefetchIfNeeded();
        notifyListeners();
    }

    /**
     * Clears the in-flight flag and counts the failure, then tries again while fewer than 4 loads
     * in a row have failed.
     */
    private synchronized void onAdFailed() {
        fetching.set(false);
        failedFetches++;
        prefetchIfNeeded();
    }

    public void setMaxPrefetch(int maxPrefetch) {
        this.maxPrefetch = maxPrefetch;
    }
}
