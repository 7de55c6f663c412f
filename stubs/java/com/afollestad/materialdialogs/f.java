// Stands in for material-dialogs' MaterialDialog (obfuscated f): hands on to Android's AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class f {
    private AlertDialog dialog;
    private final View customView;

    private f(View customView) {
        this.customView = customView;
    }

    /** The custom view, or null. */
    public View h() {
        return customView;
    }

    public void show() {
        dialog.show();
    }

    /** A button callback. */
    public interface j {
        void a(f dialog, b_2 which);
    }

    /** The builder. */
    public static class a_2 {
        private final Context context;
        private final AlertDialog.Builder builder;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private j onPositive;
        private j onNegative;
        private View customView;

        public a_2(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public a_2 b(int iconRes) {
            builder.setIcon(iconRes);
            return this;
        }

        public a_2 a(int titleRes) {
            builder.setTitle(titleRes);
            return this;
        }

        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public a_2 c(int contentRes) {
            builder.setMessage(contentRes);
            return this;
        }

        public a_2 b(CharSequence content) {
            builder.setMessage(content);
            return this;
        }

        public a_2 d(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public a_2 e(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }

        public a_2 a(j callback) {
            onPositive = callback;
            return this;
        }

        public a_2 b(j callback) {
            onNegative = callback;
            return this;
        }

        public a_2 b(int layoutRes, boolean wrapInScrollView) {
            customView = LayoutInflater.from(context).inflate(layoutRes, null);
            builder.setView(customView);
            return this;
        }

        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public f b() {
            final f dialog = new f(customView);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onPositive != null) onPositive.a(dialog, b_2.POSITIVE);
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onNegative != null) onNegative.a(dialog, b_2.NEGATIVE);
                    }
                });
            }
            dialog.dialog = builder.create();
            return dialog;
        }

        public f c() {
            f dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
