/*
 * Downloads a portfolio of recommended and related apps and caches both lists as JSON in
 * AppSettings. It also copies this app's own ad settings from the entry whose id matches the
 * package name. maybeSync starts the download every time the cache is empty, and otherwise on
 * roughly one call in three. A failed or unparsable reply from the primary server triggers one
 * retry on the mirror. selectRecommendApp reads the cache back to choose an app to promote,
 * leaving out this app, related apps, installed apps and banned apps.
 */
package flux.blue.screen.filter.kts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import flux.blue.screen.filter.kts.model.RecommendApp;
import flux.blue.screen.filter.kts.model.RecommendAppWordpress;
import flux.blue.screen.filter.kts.model.RelateApp;
import flux.blue.screen.filter.prefs.AppSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendService {

    /**
     * Returns a new object on each call; the class has no fields, so separate instances behave the
     * same.
     */
    public static RecommendService getInstance() {
        return new RecommendService();
    }

    private void fetchRecommendApps(final Context context, final String server) {

        // Retrofit is built for each fetch with a Gson converter; Retrofit rejects a base URL that
        // does not end in '/', and both server URLs used here end with one.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(server)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RecommendApi api = restAdapter.create(RecommendApi.class);
        Logger.verbose("Api", "syncRecommendApp-" + server);
        Call<RecommendAppWordpress> call = api.getPortfolio();
        // enqueue runs the request in the background and delivers the result through this
        // callback.
        call.enqueue(new Callback<RecommendAppWordpress>() {
            @Override
            public void onResponse(Call<RecommendAppWordpress> call, Response<RecommendAppWordpress> response) {
                try {

                    // body() is null for a non-2xx reply; the following getRecommendApp call then
                    // throws, and the catch below sends the request to the mirror.
                    RecommendAppWordpress object = response.body();
                    AppSettings settings = new AppSettings(context);
                    List<RecommendApp> recommendApp = object.getRecommendApp();
                    List<RelateApp> relateApps = object.getRelateApp();

                    // Each list is stored only when present, so a missing list leaves the
                    // previously cached JSON untouched.
                    if (relateApps != null) {
                        String json = new Gson().toJson(relateApps);
                        Logger.verbose("Api", "jsonRelateApps " + json);
                        settings.setRelateApp(json);
                    }

                    if (recommendApp != null) {
                        String json = new Gson().toJson(recommendApp);
                        Logger.verbose("Api", "jsonRecommendApps " + json);
                        settings.setRecommendApp(json);

                        // Only the entry whose id equals this package name contributes ad
                        // settings; every other entry is only cached.
                        for (RecommendApp app : recommendApp) {

                            if (app.getId().equals(context.getPackageName())) {
                                String admobBanner = app.getAdmobBanner();
                                // Null or empty values are skipped, so the value stored by an
                                // earlier sync stays in place; the same rule holds for each ad
                                // field below.
                                if (admobBanner != null && !admobBanner.equals("")) {
                                    settings.setAdmobBanner(admobBanner);
                                    Logger.verbose("Api", "admobBanner" + admobBanner);
                                }
                                String admobInterstitial = app.getAdmobInterstitial();
                                if (admobInterstitial != null && !admobInterstitial.equals("")) {
                                    settings.setAdmobInterstitial(admobInterstitial);
                                    Logger.verbose("Api", "admobInterstitial" + admobInterstitial);
                                }
                                String admobNative = app.getAdmobNative();
                                if (admobNative != null && !admobNative.equals("")) {
                                    settings.setAdmobNative(admobNative);
                                    Logger.verbose("Api", "admobNative" + admobNative);
                                }

                                String facebookBanner = app.getFacebookBanner();
                                if (facebookBanner != null && !facebookBanner.equals("")) {
                                    settings.setFacebookBanner(facebookBanner);
                                    Logger.verbose("Api", "facebookBanner" + facebookBanner);
                                }
                                String facebookInterstitial = app.getFacebookInterstitial();
                                if (facebookInterstitial != null && !facebookInterstitial.equals("")) {
                                    settings.setFacebookInterstitial(facebookInterstitial);
                                    Logger.verbose("Api", "facebookInterstitial" + facebookInterstitial);
                                }
                                String facebookNative = app.getFacebookNative();
                                if (facebookNative != null && !facebookNative.equals("")) {
                                    settings.setFacebookNative(facebookNative);
                                    Logger.verbose("Api", "facebookNative" + facebookNative);
                                }

                                String startappAccount = app.getStartappAccount();
                                if (startappAccount != null && !startappAccount.equals("")) {
                                    settings.setStartappAccount(startappAccount);
                                    Logger.verbose("Api", "startappAccount" + startappAccount);
                                }
                                String startappId = app.getStartappId();
                                if (startappId != null && !startappId.equals("")) {
                                    settings.setStartappId(startappId);
                                    Logger.verbose("Api", "startappId" + startappId);
                                }

                                // chooseAd is copied whenever it is non-null, with no empty-string
                                // check.
                                if (app.getChooseAd() != null) {
                                    settings.setChooseAd(app.getChooseAd());
                                    Logger.verbose("Api", "chooseAd()" + app.getChooseAd());
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    // Any exception while processing the reply, including a null body, ends in the
                    // mirror fallback.
                    e.printStackTrace();
                    Logger.error("Api", "Error" + e.getMessage());
                    fallbackToMirror(context,server);
                }
            }

            @Override
            public void onFailure(Call<RecommendAppWordpress> call, Throwable t) {
                Logger.error("Api", "onFailure" + t.getMessage());
                fallbackToMirror(context,server);
            }
        });
    }

    private void fallbackToMirror(Context context, String server) {
        // Retries only when the failed server was the primary, so a failing mirror does not
        // trigger another fetch; it also requires a live network.
        if(server.equals("https://recommend.example/api/")&& isNetworkAvailable(context)){
           fetchRecommendApps(context,"https://mirror.example/");
        }
    }

    public void maybeSync(Context context) {
        try {
            AppSettings settings = new AppSettings(context);
            String json = settings.getRecommendApp();
            // An empty cached string means no sync has stored data yet, so the fetch happens
            // unconditionally.
            if (json.equals("")) {
                fetchRecommendApps(context, "https://recommend.example/api/");
                return;
            }
            Random random = new Random();
            // nextInt(3) yields 0, 1 or 2 and only 1 fetches, so an existing cache is refreshed on
            // about one call in three.
            int i = random.nextInt(3);
            Logger.verbose("Api", "i" + i);
            if(i==1){
                fetchRecommendApps(context, "https://recommend.example/api/");
            }
        } catch (Exception e) {
            Logger.error("Api","Error"+e.getMessage());
        }
    }

    public RecommendApp pickRecommendApp(Context context) {
        return selectRecommendApp(context, false);
    }

    /**
     * With removeIcon true, apps whose ids appear in settings.getAdIds() are also excluded;
     * pickRecommendApp passes false.
     */
    public RecommendApp selectRecommendApp(Context context, boolean removeIcon) {
        // Returns null offline, before touching the cache.
        if (!isNetworkAvailable(context)) return null;
        try {
            AppSettings settings = new AppSettings(context);
            String recommendJson = settings.getRecommendApp();
            String relateJson = settings.getRelateApp();

            Type recommendType = new TypeToken<ArrayList<RecommendApp>>() {
            }.getType();
            Type relateType = new TypeToken<ArrayList<RelateApp>>() {
            }.getType();

            List<RecommendApp> list = new Gson().fromJson(recommendJson, recommendType);
            List<RelateApp> relateList = new Gson().fromJson(relateJson, relateType);

            //avoid same category
            List<String> relativeIds = new ArrayList<>();
            // A group containing this app excludes all its members. Any other group with two or
            // more members has one random member removed and the rest excluded, so exactly one app
            // per group stays eligible. For example, from [a, b, c], removing b excludes a and c.
            // A single-member group excludes nothing.
            if (relateList != null && !relateList.isEmpty()) {
                for (RelateApp relateApp : relateList) {
                    if (relateApp.getApps().contains(context.getPackageName())) {
                        relativeIds.addAll(relateApp.getApps());
                    } else {
                        if (relateApp.getApps().size() > 1) {
                            int randomIndex = new Random().nextInt(relateApp.getApps().size());
                            List<String> randomApps = relateApp.getApps();
                            randomApps.remove(randomIndex);
                            relativeIds.addAll(randomApps);
                        }
                    }
                }
            }

            if (list != null) {
                List<RecommendApp> realList = new ArrayList<>();
                for (RecommendApp recommendApp : list) {

                    // A missing banned flag counts as not banned.
                    boolean isBannedApp = recommendApp.getBannedApp()!=null?recommendApp.getBannedApp():false;

                    // A candidate must not be this app, a related id, an installed package or a
                    // banned app.
                    if (!(recommendApp.getId().equals(context.getPackageName()) || relativeIds.contains(recommendApp.getId()) || isInstalled(recommendApp.getId(), context) ||isBannedApp)) {
                        Boolean candidate = false;
                        if (removeIcon) {
                            if (!settings.getAdIds().contains(recommendApp.getId())) {
                                candidate = true;
                            }
                        } else {
                            candidate = true;
                        }

                        if (candidate) {
                            realList.add(recommendApp);
                            Logger.verbose("Api", "recommendApp" + recommendApp.getId());
                            // The first candidate flagged as new is returned at once, ahead of the
                            // random pick, so list order decides between several new apps.
                            if (recommendApp.getNewApp()!=null&&recommendApp.getNewApp()) {
                                Logger.verbose("Api", "recommendApp.getNewApp()" + recommendApp.getNewApp());
                                return recommendApp;
                            }
                        }
                    }
                }

                // Otherwise the choice is uniform among the candidates; with none, control falls
                // through to return null.
                if (realList.size() > 1) {
                    int randomIndex = new Random().nextInt(realList.size());
                    return realList.get(randomIndex);
                } else if (realList.size() == 1) {
                    return realList.get(0);
                }
            }

        } catch (Exception e) {
            // Any parse or lookup error also ends in a null result.
            e.printStackTrace();
            Logger.error("Api", e.getMessage());
        }

        return null;
    }

    public boolean isInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws when the package is absent; every exception is reported as not
            // installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    public boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when there is an active network that reports itself connected; any
            // exception yields false.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }
}
