/*
 * Holds the state shared by native ad fetchers. This is a weakly held context set by prefetchAds,
 * the failure and fetched-ad counters, test device IDs, and listeners told when the ad count
 * changes. getAdRequest builds an AdMob request that marks each stored test device. destroyAllAds
 * resets the counters, drops the context and notifies listeners.
 */
package flux.blue.screen.filter.Advertisement.ads.support;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdsFetcherBase {

    private final String TAG = NativeAdsFetcherBase.class.getCanonicalName();
    protected String admobReleaseUnitId;
    protected ArrayList<String> testDeviceId = new ArrayList<>();
    protected List<AdmobListener> mAdNativeListeners = new ArrayList<AdmobListener>();
    /**
     * Starts as an empty weak reference, so get() returns null before prefetchAds; the subclass
     * counts a null context as a failed fetch.
     */
    protected WeakReference<Context> mContext = new WeakReference<Context>(null);

    protected int mFetchFailCount;
    protected int mNoOfFetchedAds;


    public NativeAdsFetcherBase() {

    }

    public String getAdmobReleaseUnitId() {
        return admobReleaseUnitId;
    }

    public void setAdmobReleaseUnitId(String admobReleaseUnitId) {
        this.admobReleaseUnitId = admobReleaseUnitId;
    }

    public ArrayList<String> getTestDeviceIds() {
        return testDeviceId;
    }

    public void addTestDeviceId(String devideId) {
        testDeviceId.add(devideId);
    }


    public synchronized void addListener(AdmobListener listener) {
        mAdNativeListeners.add(listener);
    }

    public synchronized int getFetchedAdsCount() {
        return mNoOfFetchedAds;
    }

    public synchronized void prefetchAds(Context context) {
        mContext = new WeakReference<Context>(context);
    }


    public synchronized void destroyAllAds() {
        mFetchFailCount = 0;
        mNoOfFetchedAds = 0;
        // With the context cleared, later fetches fail until prefetchAds supplies a new one.
        mContext.clear();
        notifyObserversOfAdSizeChange();
    }


    /**
     * Not synchronized itself; in the code here it is called from destroyAllAds and from the
     * subclass's synchronized onAdFetched.
     */
    protected void notifyObserversOfAdSizeChange() {
        for (AdmobListener listener : mAdNativeListeners) {
            listener.onAdCountChanged();
        }
    }

    protected synchronized AdRequest getAdRequest() {
        AdRequest.Builder adBldr = new AdRequest.Builder();
        for (String adddev : getTestDeviceIds()) {
            adBldr.addTestDevice(adddev);
        }
        return adBldr.build();
    }

    public interface AdmobListener {

        void onAdCountChanged();
    }
}
