/*
 * Picks and shows one dialog when the user leaves the app. Offline, it shows a plain exit
 * confirmation. Online, it may show a rating prompt instead, on a random chance, once the app is
 * eligible and the rate flag is still set. Otherwise it shows a recommended app drawn from the
 * cached list, with an install link, and falls back to the plain confirmation when no app
 * qualifies. Each exit button reports through the optional callback, so setCallback must run
 * before the user taps. Without a callback, exit buttons just close the dialog.
 */
package flux.blue.screen.filter.kts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.kts.model.RecommendApp;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.utils.AppUtils;

import java.util.Random;

public class ExitDialog {

    private final Context context;
    /**
     * May stay null; every exit button checks it before calling onExit.
     */
    private ExitCallback callback;

    public ExitDialog(Context context) {
        this.context = context;
    }

    public void showRateOrRecommend() {
        // Offline goes straight to the plain confirmation, skipping both the rating prompt and the
        // recommendation.
        if (!RecommendService.getInstance().isNetworkAvailable(context)) {
            showExitConfirm();
            return;
        }
        final AppSettings settings = new AppSettings(context);
        if (AppUtils.isEligibleForRating(settings)) {
            Random random = new Random();
            // nextInt(5) returns 0 to 4, so the prompt appears on about one eligible call in five;
            // any other value falls through to the recommendation.
            int opportunity = random.nextInt(5);
            if (opportunity == 1 && settings.isRateReview()) {
                new MaterialDialog.Builder(context)
                        .iconRes(R.mipmap.ic_launcher)
                        .title(R.string.app_name)
                        .content(R.string.rate_and_review_helper)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                try {
                                    // The market: scheme opens the store app; if no activity
                                    // handles it, startActivity throws and the catch opens the
                                    // store's web page instead.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                                } catch (Exception e) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                }
                                // Cleared after either link so isRateReview stops this prompt on
                                // later exits; this button does not call onExit, so the app keeps
                                // running.
                                settings.setRateReview(false);
                            }
                        })
                        .positiveText(R.string.rate_it_now)
                        .negativeText(R.string.exit)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (callback != null)
                                    callback.onExit();
                            }
                        })
                        .show();
                // Returning here keeps the recommendation dialog from also being shown.
                return;
            }
        }

        // Null when offline, when nothing is cached, or when every cached app is excluded.
        final RecommendApp app = RecommendService.getInstance().pickRecommendApp(context);
        if (app != null) {
            // Records an impression keyed by "ExitApp" plus the package id, together with the
            // calling screen's simple class name.
            MainApplication.sendHomeAd("ExitApp" + app.getId(), context.getClass().getSimpleName());
            // Built rather than shown so the custom layout can be filled first; here the positive
            // button exits and Cancel only dismisses.
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(R.string.try_our_new_app)
                    .customView(R.layout.recommend_app_dialog, true)
                    .positiveText(R.string.exit)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            if (callback != null)
                                callback.onExit();
                        }
                    }).negativeText(R.string.cancel).build();

            // If there is no custom view the dialog is still shown, just without the app's title,
            // description or icon.
            View view = dialog.getCustomView();

            if (view != null) {
                final ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView install = (TextView) view.findViewById(R.id.install);
                // Gives the install label a borderless ripple taken from the theme.
                RippleUtils.setSelectableBorderlessBackground(context, install);
                install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported before the store is opened, so it is counted even
                        // if both store intents fail.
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

                // Glide loads the icon URL asynchronously into the ImageView after the dialog is
                // built.
                Glide.with(context)
                        .load(app.getUrlIcon())
                        .into(icon);
            }
            dialog.show();
        } else {
            showExitConfirm();
        }

    }

    /**
     * OK calls onExit; Cancel only dismisses the dialog.
     */
    private void showExitConfirm() {
        new MaterialDialog.Builder(context)
                .iconRes(R.mipmap.ic_launcher)
                .title(context.getResources().getString(R.string.exit))
                .content(context.getResources().getString(R.string.are_you_sure))
                .positiveText(android.R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (callback != null)
                            callback.onExit();
                    }
                }).show();
    }

    /**
     * Returns this for chaining, as in new ExitDialog(ctx).setCallback(cb).showRateOrRecommend().
     */
    public ExitDialog setCallback(ExitCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface ExitCallback {
        void onExit();
    }
}
