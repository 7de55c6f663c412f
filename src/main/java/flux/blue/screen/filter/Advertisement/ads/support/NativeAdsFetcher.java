/*
 * Keeps a small pool of prefetched native ads and pins each ad handed out to a list index.
 * Repeated requests for that index therefore return the same ad. prefetchAds stores the context
 * and starts a load. Each successful load adds to the pool, resets the failure count, tops the
 * pool up toward PREFETCHED_ADS_SIZE and notifies listeners. lockFetch allows only one load in
 * flight, and the public methods synchronize on the fetcher. destroyAllAds empties both
 * collections and resets the base counters.
 */
package flux.blue.screen.filter.Advertisement.ads.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import flux.blue.screen.filter.Advertisement.ads.NativeAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdsFetcher extends NativeAdsFetcherBase {

    /**
     * Target pool size; ensurePrefetchAmount fetches while the pool holds fewer than this.
     */
    private static final int PREFETCHED_ADS_SIZE = 2;
    /**
     * Once this many loads fail in a row, ensurePrefetchAmount stops fetching until a success or
     * destroyAllAds resets the count.
     */
    private static final int MAX_FETCH_ATTEMPT = 4;
    private final String TAG = NativeAdsFetcher.class.getCanonicalName();
    private AdLoader adLoader;

    private List<NativeAds> mPrefetchedAdList = new ArrayList<NativeAds>();
    private Map<Integer, NativeAds> adMapAtIndex = new HashMap<>();

    /**
     * Allows only one load at a time. It is set when a load starts and cleared when the load
     * finishes, with or without an ad.
     */
    AtomicBoolean lockFetch = new AtomicBoolean();


    /**
     * Returns the ad already mapped to the index, or else maps the oldest pooled ad to it. It
     * returns null when neither exists. Example: with the pool [A, B], index 3 gets A, and a later
     * call for index 3 gets A again while the pool holds [B]. Each call also tops the pool up.
     */
    public synchronized NativeAds getAdForIndex(int index) {
        NativeAds adNative = adMapAtIndex.get(index);

        if (adNative == null && mPrefetchedAdList.size() > 0) {
            adNative = mPrefetchedAdList.remove(0);
            if (adNative != null) {
                adMapAtIndex.put(index, adNative);
            }
        }

        ensurePrefetchAmount();

        return adNative;
    }

    @Override
    public synchronized void prefetchAds(Context context) {
        super.prefetchAds(context);
        fetchAd();
    }

    @Override
    public synchronized void destroyAllAds() {

        adMapAtIndex.clear();
        mPrefetchedAdList.clear();

        Log.i(TAG, "destroyAllAds adList " + adMapAtIndex.size() + " prefetched " + mPrefetchedAdList.size());
        super.destroyAllAds();
    }

    public synchronized void clearMapAds() {
        adMapAtIndex.clear();
    }

    /**
     * The context is held weakly. If it is gone, or a load ends without an ad, the attempt counts
     * as a failure, and after four failures ensurePrefetchAmount stops fetching.
     */
    protected synchronized void fetchAd() {
        Context context = mContext.get();
        if (context != null) {
            // getAndSet claims the lock atomically; if a load is already running, the call returns
            // without counting a failure.
            if (!(lockFetch.getAndSet(true))) {
                Log.i(TAG, "Fetching Ad now");
                NativeAds nativeAds = new NativeAds(context);
                nativeAds.setListenShowAd(new NativeAds.AdShowListen() {
                    @Override
                    public void AdShowFinish(NativeAds nativeAds, boolean show) {
                        // The show flag from NativeAds decides whether the load counts as a
                        // fetched ad or a failure.
                        if (show) onAdFetched(nativeAds);
                        else onAdFailed();
                    }
                }).setMediaVideoFacebookAds(false).loadNative();


            }
        } else {
            mFetchFailCount++;
            Log.i(TAG, "Context is null, not fetching Ad");
        }
    }

    protected synchronized void ensurePrefetchAmount() {
        if ((mPrefetchedAdList.size() < PREFETCHED_ADS_SIZE) && (mFetchFailCount < MAX_FETCH_ATTEMPT))
            fetchAd();
    }


    /**
     * Accepts only content or app-install ads whose headline and body are both non-empty; any
     * other type leaves both null and is rejected.
     */
    private boolean canUseThisAd(NativeAd adNative) {
        if (adNative != null) {
            CharSequence headLine = null;
            CharSequence body = null;

            if (adNative instanceof NativeContentAd) {
                NativeContentAd ad = (NativeContentAd) adNative;

                NativeAd.Image logo = ad.getLogo();
                headLine = ad.getHeadline();
                body = ad.getBody();
            } else if (adNative instanceof NativeAppInstallAd) {
                NativeAppInstallAd ad = (NativeAppInstallAd) adNative;
                NativeAd.Image logo = ad.getIcon();
                headLine = ad.getHeadline();
                body = ad.getBody();
            }

            if (!(TextUtils.isEmpty(headLine) || TextUtils.isEmpty(body))) {
                return true;
            }
        }
        return false;
    }

    private synchronized void onAdFetched(NativeAds nativeAds) {
        Log.i(TAG, "onAdFetched");

        mPrefetchedAdList.add(nativeAds);
        ++mNoOfFetchedAds;
        // The lock is released before ensurePrefetchAmount, so the follow-up fetch can claim it
        // instead of seeing it still set.
        lockFetch.set(false);
        // A success clears the earlier run of failures, so the fetch limit counts only consecutive
        // failures.
        mFetchFailCount = 0;

        ensurePrefetchAmount();
        notifyObserversOfAdSizeChange();

    }

    /**
     * Unlocks and counts the failure; the next ensurePrefetchAmount tries again while fewer than
     * 4 have failed.
     */
    private synchronized void onAdFailed() {
        lockFetch.set(false);
        mFetchFailCount++;
    }
}
