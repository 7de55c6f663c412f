/*
 * Gives the item count of the wrapped adapter, which the calculator uses to size ad slots.
 */
package flux.blue.screen.filter.Advertisement.ads.support;

public interface NativeAdsAdapterWrapperInterface {

    int getAdapterCount();
}
