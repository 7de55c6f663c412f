package flux.blue.screen.filter.kts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.f;

import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.kts.model.RecommendApp;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.utils.AppUtils;

import java.util.Random;

/**
 * Exit flow: offline goes straight to a plain confirm; otherwise a rating prompt sometimes
 * appears, else a recommended app, else the confirm. onExit runs only from a positive button.
 */
public class ExitDialog {

    private final Context context;
    private ExitCallback callback;

    public ExitDialog(Context context) {
        this.context = context;
    }

    public void showRateOrRecommend() {
        // Without a network, neither the rating prompt nor a recommendation is offered.
        if (!RecommendService.getInstance().isNetworkAvailable(context)) {
            showExitConfirm();
            return;
        }
        final AppSettings settings = new AppSettings(context);
        if (AppUtils.isEligibleForRating(settings)) {
            Random random = new Random();
            // Shown about one time in five, and only while the rate-review flag is still set.
            int opportunity = random.nextInt(5);
            if (opportunity == 1 && settings.isRateReview()) {
                new f.a_2(context)
                        .b(R.mipmap.ic_launcher)
                        .a(R.string.app_name)
                        .c(R.string.rate_and_review_helper)
                        .a(new f.j() {
                            @Override
                            public void a(f dialog, com.afollestad.materialdialogs.b_2 which) {
                                try {
                                    // The market scheme is tried first; if no activity handles it,
                                    // startActivity throws and the web store link is opened.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                                } catch (Exception e) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                }
                                // Cleared after the rate button is pressed, so the prompt is not
                                // offered again.
                                settings.setRateReview(false);
                            }
                        })
                        .d(R.string.rate_it_now)
                        .e(R.string.exit)
                        .b(new f.j() {
                            @Override
                            public void a(f dialog, com.afollestad.materialdialogs.b_2 which) {
                                if (callback != null)
                                    callback.onExit();
                            }
                        })
                        .c();
                // When the rating prompt appears, no recommendation is shown this time.
                return;
            }
        }

        final RecommendApp app = RecommendService.getInstance().pickRecommendApp(context);
        if (app != null) {
            // The impression is logged before the dialog is built, with the app id and the calling
            // context's class name.
            MainApplication.sendHomeAd("ExitApp" + app.getId(), context.getClass().getSimpleName());
            final f dialog = new f.a_2(context)
                    .a(R.string.try_our_new_app)
                    .b(R.layout.recommend_app_dialog, true)
                    .d(R.string.exit)
                    .a(new f.j() {
                        @Override
                        public void a(f dialog, com.afollestad.materialdialogs.b_2 which) {

                            if (callback != null)
                                callback.onExit();
                        }
                    }).e(R.string.cancel).b();

            // The custom view may be null; the dialog is then shown with only its title and
            // buttons.
            View view = dialog.h();

            if (view != null) {
                final ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView install = (TextView) view.findViewById(R.id.install);
                RippleUtils.setSelectableBorderlessBackground(context, install);
                install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is logged before the store opens, using the same
                        // market-then-web fallback.
                        MainApplication.sendHomeAdClick(app.getId(), context.getClass().getSimpleName());
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getId())));
                        } catch (Exception e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getId())));
                        }

                    }
                });
                TextView description = (TextView) view.findViewById(R.id.description);
                title.setText(app.getTitle());
                description.setText(app.getDescription());

                // The icon is loaded from its URL into the image view.
                com.a.a.c_2.b(context)
                        .a(app.getUrlIcon())
                        .a(icon);
            }
            dialog.show();
        } else {
            showExitConfirm();
        }

    }

    private void showExitConfirm() {
        new f.a_2(context)
                .b(R.mipmap.ic_launcher)
                .a(context.getResources().getString(R.string.exit))
                .b(context.getResources().getString(R.string.are_you_sure))
                .d(android.R.string.ok)
                .e(R.string.cancel)
                .a(new f.j() {
                    @Override
                    public void a(f dialog, com.afollestad.materialdialogs.b_2 which) {
                        if (callback != null)
                            callback.onExit();
                    }
                }).c();
    }

    /**
     * Returns this for chaining; without a callback, every dialog closes without an exit.
     */
    public ExitDialog setCallback(ExitCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface ExitCallback {
        void onExit();
    }
}
