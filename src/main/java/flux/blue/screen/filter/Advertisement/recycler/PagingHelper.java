/*
 * Maps positions of a list with ads to ad slots and data positions. From the start offset, every
 * (interval + 1)th position is an ad until maxCount ads are placed, and other positions subtract
 * the ads before them.
 */
package flux.blue.screen.filter.Advertisement.recycler;

public class PagingHelper {
    /** The distance between ads in integer positions */
    protected int interval;
    /** The integer position of the first ad */
    protected int offset = 0;
    /** The maximum amount of ads */
    protected int maxCount;

    protected ItemCounter counter;


    public PagingHelper(ItemCounter counter){
        this.counter = counter;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * With 30 items, start 0, interval 10 and max 3: (30 - 0) / 10 + 1 = 4, capped to 3. The
     * interval must not be 0.
     */
    public int countAds() {
        int res = 0;
        if (counter.getCount() > 0 && counter.getCount() >= getStart() + 1) {
            res = (counter.getCount() - getStart()) / getInterval() + 1;
        }
        res = Math.max(0, res);
        res = Math.min(res, getMaxCount());
        return res;
    }

    public int toDataPosition(int position) {
        int res = position;
        int count = countAds();
        int adIndex = adIndexAt(position);
        // Before the start adIndex is -1, so nothing is subtracted. At position 12 with interval
        // 10 and 3 ads, 12 - min(2, 3) = 10.
        res -= Math.min(adIndex+1, count);
        return res;
    }

    public int getStart() {
        // A negative offset counts as 0.
        return getOffset() > 0 ? getOffset() : 0;
    }


    public boolean isAdPosition(int position) {
        return isAtInterval(position) && isAdIndex(position);
    }

    public int adIndexAt(int position) {
        return  position >= getStart() ? (position - getStart()) / (getInterval() + 1) : -1;
    }

    public boolean isAtInterval(int position) {
        return (position - getStart()) % (getInterval() + 1) == 0;
    }

    public boolean isAdIndex(int position) {
        int adIndex = adIndexAt(position);
        return position >= getStart() && adIndex >= 0 && adIndex < getMaxCount();
    }

}
