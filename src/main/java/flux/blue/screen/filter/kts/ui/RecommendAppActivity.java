/*
 * Shows a list of recommended apps, preferring the JSON list cached in AppSettings and falling
 * back to a network fetch. onCreate picks a grid or a linear layout by orientation, then calls
 * loadApps; only when that finds no cached list does it build the Retrofit service and enqueue the
 * request. The callback caches the fetched list and renders it through loadApps again. Failures
 * show an indefinite snackbar whose action calls retryLoad, which reuses the same service and
 * callback. loadApps filters out this app, installed apps and apps excluded by related groups,
 * then wraps the result in an ad-interleaving adapter.
 */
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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

public class RecommendAppActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    private RecyclerViewRecommendAppAdapter recommendAdapter;
    private CoordinatorLayout coordinatorLayout;
    private ProgressBar progressBar;
    /**
     * service and callback are set only on the network path in onCreate; retryLoad depends on both
     * having been set there.
     */
    private RecommendApi service;
    private Call<RecommendAppWordpress> call;
    private Callback<RecommendAppWordpress> callback;
    private AppSettings cache;
    /**
     * Kept so onDestroy can release ads; it stays null until loadApps has rendered a list.
     */
    private AdRecyclerAdapter adAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_app_activity);
        cache = new AppSettings(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.progress_recommend_app);
        // Landscape gets two grid columns and portrait a single column; any other orientation
        // value leaves no layout manager set.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // loadApps returns true whenever a cached list parses, even if filtering leaves it empty,
        // so the network is used only when no app list can be read from the cache.
        if (!loadApps()) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            service = new Retrofit.Builder()
                    .baseUrl("https://recommend.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RecommendApi.class);
            // A Retrofit Call runs only once, so retryLoad asks getPortfolio for a fresh one
            // rather than enqueueing this instance again.
            call = service.getPortfolio();
            callback = new Callback<RecommendAppWordpress>() {
                @Override
                public void onResponse(Call<RecommendAppWordpress> call, Response<RecommendAppWordpress> response) {
                    try {
                        // A successful response is written to the cache and then rendered through
                        // loadApps, so cached and fresh data share one display path. An empty
                        // body, or one with no app list, is handled as a failure.
                        List<RecommendApp> apps = response.body().getRecommendApp();
                        if(apps != null){
                            // Only a non-null list is written, so a response without apps leaves
                            // any earlier cached list in place.
                            cache.setRecommendApp(new Gson().toJson(apps));
                        }
                        // If the cache still yields no list, the failure path runs so the user
                        // still gets the retry snackbar.
                        if (!loadApps()) onFailure(call, new IllegalStateException("no recommended apps"));
                    } catch (Exception e) {
                        Logger.error("RecommendAppActivity", "Error"+e.getMessage());
                        onFailure(call, e);
                    }
                }

                @Override
                public void onFailure(Call<RecommendAppWordpress> call, Throwable t) {
                    Logger.error(this.toString(), "Error"+t.getMessage());
                    // Restores the list and hides the spinner that onCreate or retryLoad turned
                    // on, so the snackbar is not shown over a spinner.
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // LENGTH_INDEFINITE keeps the message up until the user acts on it; its action
                    // restarts the request.
                    Snackbar.make(coordinatorLayout,R.string.network_disconnected,Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.try_again, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retryLoad();
                                }
                            }).show();
                }
            };
            call.enqueue(callback);
        }
    }

    /**
     * Builds and installs the adapter from the cache, and returns false without touching any view
     * when the cached app list is absent. A related group that contains this package excludes all
     * of its members. Any other group with two or more members keeps one member at random and
     * excludes the rest. Example: for group [a, b, c] with rnd = 1, b is removed from the group
     * list, a and c are excluded, and only b may still appear.
     */
    private boolean loadApps() {
        boolean check = false;
        Gson gson = new Gson();
        // Both lists are parsed fresh on each call, so removing members from a group below does
        // not change the cache. A missing cache value parses to null, which is why both results
        // are checked.
        List<RecommendApp> apps = gson.fromJson(cache.getRecommendApp(), new TypeToken<ArrayList<RecommendApp>>(){}.getType());
        List<RelateApp> relateApps = gson.fromJson(cache.getRelateApp(), new TypeToken<ArrayList<RelateApp>>(){}.getType());
        List<String> removes = new ArrayList<String>();
        if(relateApps != null){
            for (RelateApp relateApp : relateApps){
                // If this app belongs to the group, every member is excluded; this package itself
                // is also dropped by the filter below.
                if(relateApp.getApps().contains(getPackageName())){
                    removes.addAll(relateApp.getApps());
                }else if(relateApp.getApps().size() > 1){
                    // rnd falls in 0 to size - 1 and marks the one member this group keeps.
                    int rnd = new Random().nextInt(relateApp.getApps().size());
                    List<String> items = relateApp.getApps();
                    items.remove(rnd);
                    removes.addAll(items);
                }
            }
        }
        if(apps!=null) {
            List<RecommendApp> items = new ArrayList<RecommendApp>();
            // Drops this app's own package, excluded ids and any app RecommendService reports as
            // installed, keeping the cached order.
            for (RecommendApp app : apps)
                if (!app.getId().equals(getApplicationContext().getPackageName())
                    && !removes.contains(app.getId())) {
                    if (!RecommendService.getInstance().isInstalled(app.getId(), this)) {
                        items.add(app);
                    }
                }
            // A new adapter pair is made on each call, so a network result replaces whatever the
            // cache rendered before.
            recommendAdapter = new RecyclerViewRecommendAppAdapter(items,this);
            adAdapter = new AdRecyclerAdapter(this);
            adAdapter.setContentAdapter(recommendAdapter);
            // These ad settings go unchanged to AdRecyclerAdapter: a cap of 3 ads, an interval of
            // 3 and a start of 0.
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
     * Reached only from the failure snackbar, which exists only after onCreate set service and
     * callback, so neither is null here.
     */
    private void retryLoad(){
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        call = service.getPortfolio();
        call.enqueue(callback);
    }

    @Override
    protected void onDestroy() {
        // Ads are released only if loadApps ever built the ad adapter.
        super.onDestroy();
        if(adAdapter != null){
            adAdapter.destroyAds();
        }
    }
}
