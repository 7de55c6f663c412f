/*
 * Keeps one overlay view that is attached to or detached from the window manager as the filter
 * turns on and off. The filterShown flag guards every attach and detach. onStartCommand reloads
 * the profile preferences, refreshes the notification, and shows the filter when both service and
 * schedule status are on. After that, the receiver registered in onCreate handles repaint,
 * relayout, notification and stop requests. Start and stop are announced to other components
 * through a second broadcast. prefs is first assigned in onStartCommand, and the receiver branches
 * that read it rely on that.
 */
package flux.blue.screen.filter.Main;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.prefs.FilterPreferences;

/**
 * Draws the filter over the screen: a full-screen window that takes no touches and no focus, dimmed
 * with black and tinted with the current profile's colour. Controlled through the
 * "api_service_filter" broadcast.
 */
public class MainService extends Service {

    /**
     * startForeground rejects an id of 0, so any non-zero constant works; reusing the same id
     * replaces the shown notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private WindowManager windowManager;
    /**
     * The outer layer carries the black dim, and colorView fills it with the tint, so the two
     * colors stack.
     */
    private FrameLayout filterView;
    private View colorView;
    /**
     * Adding a view that is already attached, or removing one that is not, throws, so every
     * addView and removeView goes through this flag.
     */
    private boolean filterShown = false;
    private FilterPreferences prefs;
    private AppSettings settings;

    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or unknown CONTROL_SERVICE value matches no branch and is ignored.
            String control = intent.getStringExtra("CONTROL_SERVICE");
            if ("UPDATE".equals(control)) {
                // Repaints the colors only; the window stays attached or detached as it was.
                paintFilter();
            } else if ("UPDATE_SETTING".equals(control)) {
                // Rebuilds the layout params so fullscreen and navbar changes apply;
                // updateViewLayout needs an attached view, hence the check.
                if (filterShown)
                    windowManager.updateViewLayout(filterView, layoutParams());
            } else if ("RENOTIFICATION".equals(control)) {
                updateNotification();
            } else if ("STOP".equals(control)) {
                hideFilter();
                announce("STOP");
                // The notification keeps the service alive while the filter is off.
                if (prefs.getNotificationStatus() != 0)
                    stopSelf();
            } else if ("STOP_FILTER_SCHEDULE".equals(control)) {
                // Unlike STOP, this only hides the filter: nothing is announced and the service
                // keeps running.
                hideFilter();
            } else if ("STOP_IN".equals(control)) {
                // STOP_AND_RESET picks the action, and RESET reuses the same two status checks as
                // onStartCommand.
                String stopOrReset = intent.getStringExtra("STOP_AND_RESET");
                if ("STOP".equals(stopOrReset))
                    hideFilter();
                else if ("RESET".equals(stopOrReset) && prefs.isStatusService() && prefs.isStatusSchedule())
                    showFilter();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        settings = new AppSettings(this);
        // The views are built once here and reused across every show and hide.
        filterView = new FrameLayout(this);
        colorView = new View(this);
        filterView.addView(colorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        registerReceiver(controlReceiver, new IntentFilter("api_service_filter"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read again on every start: the current profile may have changed since the last one.
        prefs = new FilterPreferences(this);
        updateNotification();
        // If either flag is off, the service still runs but draws nothing.
        if (prefs.isStatusService() && prefs.isStatusSchedule()) {
            showFilter();
            announce(FilterConstants.startValue);
        }
        // After a kill the system may restart the service with a null intent, which this method
        // never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no control broadcast can re-add the view after hideFilter removes
        // it.
        unregisterReceiver(controlReceiver);
        hideFilter();
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showFilter() {
        // Painting before the add means the window never appears with old colors; when already
        // shown, this is just a repaint.
        paintFilter();
        if (!filterShown) {
            windowManager.addView(filterView, layoutParams());
            filterShown = true;
        }
    }

    private void hideFilter() {
        if (filterShown) {
            windowManager.removeView(filterView);
            filterShown = false;
        }
    }

    private void paintFilter() {
        prefs.updateColorFilter();
        // Color.argb takes alpha in 0..255, so a dim amount of 128 gives roughly half-opaque black
        // under the tint.
        filterView.setBackgroundColor(Color.argb(prefs.getDimAmount(), 0, 0, 0));
        colorView.setBackgroundColor(prefs.getColor());
    }

    /**
     * Full screen covers the status bar too; with the navigation bar on, the window takes the
     * display's longer side both ways, so it reaches under the navigation bar in any rotation.
     */
    private WindowManager.LayoutParams layoutParams() {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        // Touches pass through to the apps below, and key input stays with them.
        int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (settings.getFilterFullscreen())
            flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (settings.getFilterNavbar()) {
            flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            // For example, a 1080x1920 display gives a 1920x1920 window, which still covers the
            // 1920x1080 screen after rotation.
            width = height = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, flags, PixelFormat.TRANSLUCENT);
        // Anchored at the top-left, so the extra size of a square window runs off the right or
        // bottom edge.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * Notification status 0 shows the notification; tapping it opens the app.
     */
    private void updateNotification() {
        if (prefs.getNotificationStatus() == 0) {
            // Opens this package's launcher activity without naming its class.
            Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(getPackageName());
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_text))
                    .setContentIntent(PendingIntent.getActivity(this, 0, open, 0))
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        } else {
            // Any non-zero status drops the foreground state and its notification, but the service
            // keeps running.
            stopForeground(true);
        }
    }

    private void announce(String startOrStop) {
        // Receivers read START_OR_STOP, which is FilterConstants.startValue on start and STOP on
        // stop.
        Intent intent = new Intent("ACTION_START_AND_STOP_SERVICE");
        intent.putExtra("START_OR_STOP", startOrStop);
        sendBroadcast(intent);
    }
}
