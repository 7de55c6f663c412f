/*
 * Supplies the item count that PagingHelper uses to place ads.
 */
package flux.blue.screen.filter.Advertisement.recycler;

public interface ItemCounter {
    int getCount();
}
