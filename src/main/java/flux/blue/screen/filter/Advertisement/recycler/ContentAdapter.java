/*
 * Base for the list that AdRecyclerAdapter wraps. RecyclerView's create, bind and count callbacks
 * are routed to the abstract createView, bindHolder and ItemCounter.getCount, and every created
 * view is wrapped in an ItemHolder.
 */
package flux.blue.screen.filter.Advertisement.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class ContentAdapter<T, V extends View> extends RecyclerView.Adapter implements ItemCounter {

    public abstract T getItem(int position);

    protected abstract V createView(ViewGroup parent, int viewType);

    public abstract void bindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Final, so AdRecyclerAdapter can call it directly and always receive an ItemHolder.
     */
    public final ItemHolder<V> createHolder(ViewGroup parent, int viewType) {
        V v = createView(parent, viewType);
        return new ItemHolder<V>(v);
    }



}
