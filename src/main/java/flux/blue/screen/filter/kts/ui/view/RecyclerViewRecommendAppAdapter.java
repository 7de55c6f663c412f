/*
 * Feeds recommended apps to the ad-aware ContentAdapter, which asks it for views, bindings, items
 * and a count. Each row is a RecyclerViewItem that inflates its card layout once. bindItem fills
 * the text, loads the banner and icon with Glide, and stores the RecommendApp as a tag on both the
 * row and its install button. A click on either view reads that tag back in onItemClick, reports
 * the click and opens the app's store page.
 */
package flux.blue.screen.filter.kts.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import flux.blue.screen.filter.Advertisement.recycler.ContentAdapter;
import flux.blue.screen.filter.Advertisement.recycler.ItemHolder;
import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.kts.RippleUtils;
import flux.blue.screen.filter.kts.model.RecommendApp;

import java.util.List;

public class RecyclerViewRecommendAppAdapter extends ContentAdapter implements View.OnClickListener {
    private final Context context;
    private List<RecommendApp> apps;

    public RecyclerViewRecommendAppAdapter(List<RecommendApp> apps, Context context) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the base class hands over an ItemHolder wrapping the view built by
        // createView.
        bindItem((ItemHolder) holder, position);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    /**
     * Tags are reset on every bind because recycled rows still carry the previous app's tag.
     */
    public void bindItem(ItemHolder<RecyclerViewItem> holder, int position) {
        RecyclerViewItem item = holder.getView();
        RecommendApp app = getApp(position);
        item.title.setText(app.getTitle());
        item.description.setText(app.getDescription());
        Glide
                .with(context)
                .load(app.getUrlBanner())
                .into(item.banner);
        Glide
                .with(context)
                .load(app.getUrlIcon())
                .into(item.icon);
        // The install button gets its own listener with the same handler as the row, so it needs
        // the app tag as well.
        item.install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        item.install.setTag(app);
        item.setTag(app);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    protected RecyclerViewItem createItem(ViewGroup parent, int viewType) {
        RecyclerViewItem item = new RecyclerViewItem(context);
        // The row listener is set once at creation; the app it opens comes from the tag that
        // bindItem sets.
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        onItemClick(v);
    }

    protected class RecyclerViewItem extends FrameLayout {
        public ImageView icon;
        public ImageView banner;
        public TextView title;
        public TextView description;
        public CardView installLayout;
        public TextView install;

        public RecyclerViewItem(Context context) {
            super(context);
            inflate(context, R.layout.recommend_app_item_recycler, this);
            icon = (ImageView) findViewById(R.id.icon);
            banner = (ImageView) findViewById(R.id.banner);
            title = (TextView) findViewById(R.id.title);
            description = (TextView) findViewById(R.id.description);
            installLayout = (CardView) findViewById(R.id.install_layout);
            install = (TextView) findViewById(R.id.install);
            // The borderless ripple goes behind the install text only, using the adapter's
            // context.
            RippleUtils.setSelectableBorderlessBackground(RecyclerViewRecommendAppAdapter.this.context, install);
        }
    }

    public RecommendApp getApp(int position) {
        return apps.get(position);
    }

    /**
     * v must carry a RecommendApp tag, which bindItem puts on both clickable views. The click is
     * reported before navigation, so it is counted even if no store can be opened.
     */
    public void onItemClick(View v) {
        RecommendApp app = (RecommendApp) v.getTag();
        MainApplication.sendHomeAdClick(app.getId(), context.getClass().getSimpleName());
        try {
            // The market scheme needs a store app; if no activity handles it, startActivity throws
            // and the web store URL is tried instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getId())));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getId())));
        }
    }
}
