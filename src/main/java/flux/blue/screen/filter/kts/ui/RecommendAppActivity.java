package flux.blue.screen.filter.kts.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import d.b_2;
import d.d_2;
import d.l;
import d.m;

import flux.blue.screen.filter.Advertisement.recycler.AdRecyclerAdapter;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.kts.Logger;
import flux.blue.screen.filter.kts.RecommendApi;
import flux.blue.screen.filter.kts.RecommendService;
import flux.blue.screen.filter.kts.model.RecommendApp;
import flux.blue.screen.filter.kts.model.RecommendAppWordpress;
import flux.blue.screen.filter.kts.model.RelateApp;
import flux.blue.screen.filter.kts.ui.view.RecyclerViewRecommendAppAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lists recommended apps from the cached JSON. The network is used only when the cache yields no
 * app list.
 */
public class RecommendAppActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    private RecyclerViewRecommendAppAdapter recommendAdapter;
    private CoordinatorLayout coordinatorLayout;
    private ProgressBar progressBar;
    private RecommendApi service;
    private b_2<RecommendAppWordpress> call;
    private d_2<RecommendAppWordpress> callback;
    private AppSettings cache;
    private AdRecyclerAdapter adAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_app_activity);
        cache = new AppSettings(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.progress_recommend_app);
        // Landscape gets two columns and portrait a single list. Any other orientation value
        // leaves the recycler without a layout manager.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The network request is made only when loadApps finds nothing usable in the cache. The
        // progress bar stays up until a response or failure arrives.
        if (!loadApps()) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            service = new m.a_2()
                    .a("https://recommend.example/api/")
                    .a(d.a.a.a_2.a())
                    .a().a(RecommendApi.class);
            call = service.getPortfolio();
            callback = new d_2<RecommendAppWordpress>() {
                @Override
                public void a(b_2<RecommendAppWordpress> call, l<RecommendAppWordpress> response) {
                    try {
                        // A successful response is written to the cache and then rendered through
                        // loadApps, so cached and fresh data share one display path. An empty
                        // body, or one with no app list, is handled as a failure.
                        List<RecommendApp> apps = response.a().getRecommendApp();
                        if(apps != null){
                            com.google.a.e gson = new com.google.a.e();
                            String json = gson.a(apps);
                            cache.setRecommendApp(json);
                        }
                        if (!loadApps()) a(call, new IllegalStateException("no recommended apps"));
                    } catch (Exception e) {
                        Logger.error("RecommendAppActivity", "Error"+e.getMessage());
                        a(call, e);
                    }
                }

                @Override
                public void a(b_2<RecommendAppWordpress> call, Throwable t) {
                    Logger.error(this.toString(), "Error"+t.getMessage());
                    // On failure the list area is shown again, and an indefinite snackbar offers a
                    // retry.
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(coordinatorLayout,R.string.network_disconnected,Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.try_again, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retryLoad();
                                }
                            }).show();
                }
            };
            call.a(callback);
        }
    }

    /**
     * Builds the visible list from the cache. It returns true only when an app list could be read,
     * and only then are the adapters attached.
     */
    private boolean loadApps() {
        boolean check = false;
        com.google.a.e gson = new com.google.a.e();
        List<RecommendApp> apps = (List<RecommendApp>) gson.a(cache.getRecommendApp(), new com.google.a.c.a_2<ArrayList<RecommendApp>>(){}.b());
        List<RelateApp> relateApps = (List<RelateApp>) gson.a(cache.getRelateApp(), new com.google.a.c.a_2<ArrayList<RelateApp>>(){}.b());
        List<String> removes = new ArrayList<String>();
        // Each related group hides apps. If it contains this app's package, the whole group is
        // hidden. Otherwise one random member is kept and the rest are hidden, so a group of 3
        // shows 1 and hides 2.
        if(relateApps != null){
            for (RelateApp relateApp : relateApps){
                if(relateApp.getApps().contains(getPackageName())){
                    removes.addAll(relateApp.getApps());
                }else if(relateApp.getApps().size() > 1){
                    int rnd = new Random().nextInt(relateApp.getApps().size());
                    List<String> items = relateApp.getApps();
                    // This is remove(int), dropping the kept member by index from the freshly
                    // deserialized list.
                    items.remove(rnd);
                    removes.addAll(items);
                }
            }
        }
        if(apps!=null) {
            List<RecommendApp> items = new ArrayList<RecommendApp>();
            // This app itself, hidden group members and already installed apps are skipped.
            for (RecommendApp app : apps)
                if (!app.getId().equals(getApplicationContext().getPackageName())
                    && !removes.contains(app.getId())) {
                    if (!RecommendService.getInstance().isInstalled(app.getId(), this)) {
                        items.add(app);
                    }
                }
            recommendAdapter = new RecyclerViewRecommendAppAdapter(items,this);
            adAdapter = new AdRecyclerAdapter(this);
            adAdapter.setContentAdapter(recommendAdapter);
            adAdapter.setMaxAds(3);
            adAdapter.setAdInterval(3);
            adAdapter.setAdStart(0);
            recyclerView.setAdapter(adAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            check = true;
        }
        return check;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean check = true;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                check = super.onOptionsItemSelected(item);
        }
        return check;
    }

    /**
     * Reuses the service and callback built in onCreate. It is reachable only from the failure
     * snackbar, so both are already set.
     */
    private void retryLoad(){
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        call = service.getPortfolio();
        call.a(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adAdapter stays null when no list was ever loaded.
        if(adAdapter != null){
            adAdapter.destroyAds();
        }
    }
}
