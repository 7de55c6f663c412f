/*
 * Maps positions in a list that mixes content rows with ad slots. The first ad sits at
 * firstAdIndex, with negative values treated as 0. After it comes one ad every mNoOfDataBetweenAds
 * + 1 positions, up to mLimitOfAds ads. With an offset of 0 and 3 items between ads, positions 0,
 * 4 and 8 are ads. The wrapped adapter's count decides how many slots are published.
 */
package flux.blue.screen.filter.Advertisement.ads.support;

public class NativeAdsAdapterCalculator {

    private static final String TAG = "NativeAdsAdapterCalculator";
    protected int mNoOfDataBetweenAds;
    protected int firstAdIndex = 0;
    protected int mLimitOfAds;
    protected NativeAdsAdapterWrapperInterface mAdmobAdapter;

    public NativeAdsAdapterCalculator(NativeAdsAdapterWrapperInterface admobAdapter) {
        this.mAdmobAdapter = admobAdapter;
    }


    public int getNoOfDataBetweenAds() {
        return mNoOfDataBetweenAds;
    }

    public void setNoOfDataBetweenAds(int mNoOfDataBetweenAds) {
        this.mNoOfDataBetweenAds = mNoOfDataBetweenAds;
    }


    public int getFirstAdIndex() {
        return firstAdIndex;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public int getLimitOfAds() {
        return mLimitOfAds;
    }

    public void setLimitOfAds(int limit) {
        mLimitOfAds = limit;
    }

    /**
     * One slot at the offset plus one per full group of items after it, clamped to [0, limit].
     * Example: 10 items, offset 0, 3 between ads and limit 10 give (10-0)/3+1 = 4. The result is 0
     * when the adapter is empty or shorter than offset+1. setNoOfDataBetweenAds must be set to a
     * nonzero value first, because it is the divisor.
     */
    public int getAdsCountToPublish() {
        int adsCountToPublish = 0;
        if (mAdmobAdapter.getAdapterCount() > 0 && mAdmobAdapter.getAdapterCount() >= (getOffsetValue() + 1)) {
            adsCountToPublish = (((mAdmobAdapter.getAdapterCount() - getOffsetValue()) / getNoOfDataBetweenAds()) + 1);
        }
        adsCountToPublish = Math.max(0, adsCountToPublish);
        adsCountToPublish = Math.min(adsCountToPublish, getLimitOfAds());

        return adsCountToPublish;
    }

    /**
     * Subtracts the ad slots at or before the position, capped by the published count. Example
     * (offset 0, 3 between ads): position 5 has ad index 5/4 = 1, so 2 slots, and content index
     * 5-2 = 3.
     */
    public int getOriginalContentPosition(int position) {
        final int noOfAds = getAdsCountToPublish();

        final int adSpacesCount = getAdIndex(position) + 1;
        int originalPosition = position - Math.min(adSpacesCount, noOfAds);

        return originalPosition;
    }

    public boolean canShowAdAtPosition(int position) {
        return isAdPosition(position) && isAdAvailable(position);
    }

    /**
     * Returns -1 before the offset. Otherwise it counts whole ad-plus-content blocks, e.g.
     * position 8 gives 8/4 = 2.
     */
    public int getAdIndex(int position) {
        int adIndex = -1;
        if (position >= getOffsetValue())
            adIndex = (position - getOffsetValue()) / (getNoOfDataBetweenAds() + 1);

        return adIndex;
    }

    /**
     * Pure spacing arithmetic that ignores the limit; canShowAdAtPosition adds that check through
     * isAdAvailable.
     */
    public boolean isAdPosition(int position) {
        return (position - getOffsetValue()) % (getNoOfDataBetweenAds() + 1) == 0;
    }

    public int getOffsetValue() {
        return (getFirstAdIndex() > 0) ? getFirstAdIndex() : 0;
    }

    public boolean isAdAvailable(int position) {
        final int adIndex = getAdIndex(position);
        final int firstAdPos = getOffsetValue();

        return position >= firstAdPos && adIndex >= 0 && adIndex < getLimitOfAds();
    }


}
