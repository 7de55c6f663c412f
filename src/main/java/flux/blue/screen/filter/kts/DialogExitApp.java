/*
 * Shows the dialog asked before leaving the app and runs the registered clickListener when the
 * user chooses to exit. When the device is online, showDialog may show a rating prompt, or else a
 * recommended app fetched through Api. When it is offline, or neither of these applies,
 * normalDialog asks for a plain confirmation. Each call shows at most one dialog, and the listener
 * must be set before the user presses a button.
 */
package flux.blue.screen.filter.kts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesApplication;
import flux.blue.screen.filter.Utils.Utils;
import flux.blue.screen.filter.kts.model.RecommendApp;

import java.util.Random;

public class DialogExitApp {
    private final Context context;
    /**
     * Read when a button is pressed, not when the dialog is built; if it is null, the exit buttons
     * only close the dialog.
     */
    private clickListener listener;

    public DialogExitApp(final Context context) {
        this.context = context;
    }

    public void showDialog() {
        // When offline, both the rating prompt and the recommended app are skipped.
        if (Api.instant().isNetworkAvailable(context)) {
            final SharedPreferencesApplication sharedPreferencesApplication = new SharedPreferencesApplication(context);
            if (Utils.checkShowRate(sharedPreferencesApplication)) {
                final Random random = new Random();
                // nextInt(5) gives 0 to 4, so the prompt appears on about one exit in five, and
                // only while the rate-review flag is still set.
                final int i1 = random.nextInt(5);
                if (i1 == 1 && sharedPreferencesApplication.getRateReviewShow()) {
                    // The positive button opens the store, the negative button only dismisses, and
                    // the neutral button exits; cancelable(false) stops back presses and outside
                    // touches from closing it.
                    new MaterialDialog.Builder(context)
                            .iconRes(R.mipmap.ic_launcher)
                            .title(R.string.app_name)
                            .content(R.string.rate_and_review_helper)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                                    } catch (Exception e) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                    }
                                    // Without a store app the web store opens instead; the flag
                                    // is cleared once either has started.
                                    sharedPreferencesApplication.setRateReviewShow(false);
                                }
                            })
                            .positiveText(R.string.rate_it_now)
                            .negativeText(R.string.later)
                            .neutralText(R.string.exit)
                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (listener != null)
                                        listener.onClick();
                                }
                            })
                            .cancelable(false)
                            .show();
                    // Returning here keeps a second dialog from opening on top of this one.
                    return;
                }
            }
            final RecommendApp recommendApp = Api.instant().getRecommendApp(context);
            // With no recommended app, control falls through to the plain confirmation.
            if (recommendApp != null) {
                // Built but not shown, so the custom layout can be filled in before it is
                // displayed.
                final MaterialDialog dialog = new MaterialDialog.Builder(context)
                        .title(R.string.try_our_new_app)
                        .customView(R.layout.recommend_app_dialog, true)
                        .positiveText(R.string.exit)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (listener != null)
                                    listener.onClick();
                            }
                        })
                        .negativeText(R.string.cancel)
                        .build();
                final View view = dialog.getCustomView();
                // If the view is null, the dialog is shown without its fields filled.
                if (view != null) {
                    final ImageView icon = view.findViewById(R.id.icon);
                    final TextView title = view.findViewById(R.id.title);
                    final TextView install = view.findViewById(R.id.install);
                    HelpView.createRippleViewBorderless(context, install);
                    // Install opens the recommended app's store page by its id, falling back to
                    // the web page when no store app handles market: links.
                    install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + recommendApp.getId())));
                            } catch (Exception e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + recommendApp.getId())));
                            }
                        }
                    });
                    final TextView description = view.findViewById(R.id.description);
                    title.setText(recommendApp.getTitle());
                    description.setText(recommendApp.getDescription());
                    // Glide loads the icon from its URL in the background and sets it on the
                    // ImageView once it is ready.
                    Glide.with(context)
                            .load(recommendApp.getUrlIcon())
                            .crossFade()
                            .into(icon);
                }
                dialog.show();
                return;
            }
        }
        normalDialog();
    }

    /**
     * OK runs the listener; Cancel only closes the dialog.
     */
    private void normalDialog() {
        new MaterialDialog.Builder(context)
                .iconRes(R.mipmap.ic_launcher)
                .title(context.getResources().getString(R.string.exit))
                .content(context.getResources().getString(R.string.are_you_sure))
                .positiveText(android.R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null)
                            listener.onClick();
                    }
                })
                .show();
    }

    /**
     * Returns this so calls can be chained, as in new
     * DialogExitApp(ctx).setOnClickListener(l).showDialog().
     */
    public DialogExitApp setOnClickListener(@NonNull clickListener l) {
        listener = l;
        return this;
    }

    /**
     * Callback for the exit choice in whichever dialog was shown.
     */
    public interface clickListener {
        void onClick();

    }

}
