/*
 * ViewHolder that keeps its item view typed as V, so callers get it without casting.
 */
package flux.blue.screen.filter.Advertisement.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemHolder<V extends View> extends RecyclerView.ViewHolder {
    private V view;
    public ItemHolder(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
