/*
 * A settings screen for a screen-colour filter: seek bars for alpha, colour temperature, dim and a
 * "natural" level, spinners for filter mode, notification style and schedule mode, and a toggle
 * plus a menu item that start or stop the filter. onCreateView loads every value from
 * FilterPreferences into fields and views. Each later change is written back to those preferences
 * at once, and the running service is then told by an "api_service_filter" broadcast whose
 * CONTROL_SERVICE extra names the command. The schedule path runs from applySchedule (work out
 * startTime and endTime for the chosen mode) to saveSchedule (persist them, check overlay
 * permission, start MainService and set alarms through ScheduleServiceReceiver). The in-memory
 * filterOn flag is shared by the toggle, the menu, the broadcast receiver and saveSchedule, and
 * each of them can change it.
 */
package flux.blue.screen.filter.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Advertisement.ads.AdSessionManager;
import flux.blue.screen.filter.Advertisement.ads.BannerAdManager;
import flux.blue.screen.filter.Advertisement.ads.InterstitialAdManager;
import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.prefs.FilterPreferences;
import flux.blue.screen.filter.utils.LayoutAnimator;
import flux.blue.screen.filter.utils.LocationFinder;
import flux.blue.screen.filter.utils.OverlayPermission;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One listener object serves all four seek bars: onProgressChanged tells them apart by comparing
 * references. It also reaches the host activity through filterScreen, which onAttach sets.
 */
public class HomeSection extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Keeps the toggle and menu icon in step when the filter is started or stopped elsewhere. It
     * only receives between onResume() and onPause(), so onResume() re-reads the enabled flag to
     * catch up on anything missed.
     */
    private BroadcastReceiver  controlReceiver                  = new BroadcastReceiver() {
                                                                    @Override
                                                                    public void onReceive(
                                                                            Context context,
                                                                            Intent intent) {
                                                                        if (intent
                                                                                .getAction()
                                                                                .equals("ACTION_START_AND_STOP_SERVICE")) {
                                                                            String startOrStop = intent
                                                                                    .getStringExtra("START_OR_STOP");
                                                                            // The "STOP".equals(...) form means a missing extra
                                                                            // gives false rather than an exception. Any value
                                                                            // other than "STOP" or FilterConstants.startValue
                                                                            // leaves the state unchanged.
                                                                            if ("STOP"
                                                                                    .equals(startOrStop)) {
                                                                                Log.v(toString(),
                                                                                        "vao BroadcastReceiver Stop service ");
                                                                                // Only the in-memory flag and the views change here.
                                                                                // Nothing is written to prefs and no schedule is
                                                                                // touched.
                                                                                filterOn = false;
                                                                                filterToggle
                                                                                        .setChecked(filterOn);
                                                                                updateMenuIcon();
                                                                            }
                                                                            if (FilterConstants.startValue
                                                                                    .equals(startOrStop)) {
                                                                                Log.v(toString(),
                                                                                        "vao BroadcastReceiver Start service ");
                                                                                filterOn = true;
                                                                                filterToggle
                                                                                        .setChecked(filterOn);
                                                                                updateMenuIcon();
                                                                            }
                                                                        }

                                                                    }
                                                                };
    /**
     * Counts taps on the "grant permission" button in checkOverlayPermission's pre-23 dialog.
     * After two taps, that method shows the final dialog and returns true. Dismissing the dialog
     * without tapping does not count.
     */
    private int                permissionAttempts               = 0;
    /**
     * Used both to cancel alarms (stopFilter, saveSchedule) and to set them (saveSchedule, when a
     * non-always mode is active).
     */
    private ScheduleServiceReceiver scheduleReceiver                = new ScheduleServiceReceiver();
    /**
     * The host activity, cast in onAttach. It supplies the interstitial ad manager and the
     * fragment manager for the time pickers.
     */
    private BlueScreenFilter   filterScreen;
    private FilterPreferences  prefs;
    SeekBar                    alphaSeek;
    private TextView           alphaNumber;
    private ImageView          alphaImage;
    private SeekBar            dimSeek;
    private TextView           dimNumber;
    private ImageView          dimImage;
    private SeekBar            naturalSeek;
    private TextView           naturalNumber;
    private android.view.View  rootView;
    private Menu               menu;
    private ToggleButton       filterToggle;
    /**
     * Reloaded from prefs.isStatusService() in onCreateView and again in onResume. In between, the
     * toggle, the menu, the receiver and startFilterService can each change it.
     */
    private boolean            filterOn;
    /**
     * Lets onResume and onPause pair each registerReceiver with exactly one unregisterReceiver.
     */
    private boolean            receiverRegistered               = false;
    private Spinner            timeSpinner;
    private Button             startButton;
    private Button             endButton;
    private Spinner            notificationSpinner;
    private SeekBar            colorTempSeek;
    private TextView           colorTempNumber;
    private ImageView          colorTempImage;
    private Spinner            filterSpinner;
    private Vibrator           vibrator;
    /**
     * The time spinner position: 0 means always on, 1 means sunset to sunrise, 2 means custom
     * hours. applySchedule switches on this value.
     */
    private int                timeMode;
    private int                dimValue;
    private int                filterMode;
    private int                alphaValue;
    private int                colorTempValue;
    private int                naturalValue;
    private LinearLayout       naturalLayout;
    private LinearLayout       advancedLayout;
    /**
     * The custom-mode hours and minutes. They change only from the time pickers and are written to
     * prefs by applySchedule in mode 2.
     */
    private int                startHour;
    private int                endHour;
    private int                startMinute;
    private int                endMinute;
    /**
     * Replaced with fresh Calendar objects on each applySchedule and updateSunTimes call.
     * saveSchedule formats them, and the time pickers read them to seed their initial values.
     */
    private Calendar           startTime;
    private Calendar           endTime;
    private LinearLayout       sunSetLayout;
    private TextView           locationText;
    private TextView           sunRiseSunSetText;
    /**
     * 12-hour clock with an AM/PM marker, formatted in the default locale. For example, 19:40
     * shows as "07:40 PM".
     */
    private SimpleDateFormat   timeFormat;
    private LocationFinder     locationFinder;
    private ViewStub           importStub;
    private ImageView          locationIcon;
    /**
     * A pair of exact zeros is read by applySchedule as "no location yet" and triggers a location
     * lookup.
     */
    private float              latitude;
    private float              longitude;

    /**
     * Stored as the spinner position, not as a label.
     */
    private int                 notificationValue;
    private RelativeLayout      adLayout;
    private InterstitialAdManager interstitialAd;

    private BannerAdManager     bannerAd;
    private AdSessionManager    adSession;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gives the children of scrollView1 a 500 ms slide-in from the left each time the view is
        // created.
        Animation a = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        a.setDuration(500);
        LayoutAnimationController lac = new LayoutAnimationController(a);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
        scrollView.setLayoutAnimation(lac);
        scrollView.startLayoutAnimation();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v(toString(), "--------------------------------\n \nonCreateView ");
        // Without this call, onCreateOptionsMenu is never called, and menu stays null for
        // updateMenuIcon.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.layout_bluescreen_filter, container, false);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        prefs = new FilterPreferences(getActivity().getApplicationContext());
        // All saved values are loaded into fields before any view is built, so the setSelection
        // and setProgress calls below start from stored state. updateAlpha also needs
        // colorTempValue to be loaded already.
        filterOn = prefs.isStatusService();
        filterMode = prefs.getStatusFilter();
        alphaValue = prefs.getAlpha();
        colorTempValue = prefs.getColorTemperature();
        dimValue = prefs.getDim();
        naturalValue = prefs.getFilterNatural();
        timeMode = prefs.getFilterTime();
        startHour = prefs.getHourStart();
        endHour = prefs.getHourEnd();
        startMinute = prefs.getMinuteStart();
        endMinute = prefs.getMinuteEnd();
        latitude = prefs.getLatitude();
        longitude = prefs.getLongitude();
        notificationValue = prefs.getNotificationStatus();

        adLayout = (RelativeLayout) rootView.findViewById(R.id.mainAdViewLayout);
        bannerAd = new BannerAdManager(getActivity(), adLayout);
        bannerAd.loadBanner();
        // filterScreen is assigned in onAttach(Activity), so that call must already have happened
        // here or this line fails.
        interstitialAd = filterScreen.adManager;
        adSession = new AdSessionManager(getActivity());

        MainApplication.sendScreenView(this.getClass().getName());

        naturalLayout = (LinearLayout) rootView.findViewById(R.id.layout_item_filter_natural);
        advancedLayout = (LinearLayout) rootView.findViewById(R.id.layout_item_filter_advanced);

        filterSpinner = (Spinner) rootView.findViewById(R.id.filter_spinner);
        // The saved selection is applied before the listener is attached, so this call itself does
        // not go through the listener.
        filterSpinner.setSelection(filterMode);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position,
                    long id) {
                Log.v(toString(), (String) parent.getItemAtPosition(position));
                // Position 0 shows the natural layout and hides the advanced one, and position 1
                // does the reverse. Any other position leaves filterMode as it was, but the mode
                // is still saved and the update still broadcast.
                switch (position) {
                    case 0:
                        LayoutAnimator.animateLayoutIn(getActivity(), naturalLayout);
                        filterMode = position;
                        advancedLayout.setVisibility(android.view.View.GONE);
                        break;
                    case 1:
                        naturalLayout.setVisibility(android.view.View.GONE);
                        LayoutAnimator.animateLayoutIn(getActivity(), advancedLayout);
                        filterMode = position;
                        break;
                    default:
                        break;
                }
                prefs.setStatusFilter(filterMode);
                broadcastUpdate();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        notificationSpinner = (Spinner) rootView.findViewById(R.id.spinner_notification);
        notificationSpinner.setSelection(notificationValue);
        notificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position,
                    long id) {
                // The position is saved first, then the service gets a "RENOTIFICATION" command.
                // The intent carries no value, so the order matters.
                notificationValue = position;
                prefs.setNotificationStatus(notificationValue);
                Intent intent = new Intent("api_service_filter");
                intent.putExtra("CONTROL_SERVICE", "RENOTIFICATION");
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        filterToggle = (ToggleButton) rootView.findViewById(R.id.toggleFilter);
        Log.v(toString(), "statusService : " + filterOn);
        // Matches the toggle to the saved service status. setChecked does not fire the
        // OnClickListener registered below.
        filterToggle.setChecked(filterOn);
        filterToggle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Before the filter is switched, the interstitial is shown and the ad session
                // marked whenever the ad manager reports isDisplayed() as true.
                if (interstitialAd != null && interstitialAd.isDisplayed()) {
                    interstitialAd.show();
                    adSession.markAdSession();
                }
                // isChecked() already holds the state after the click. Turning on sets filterOn
                // first, because saveSchedule only starts the service when filterOn is true. If
                // the permission check refuses, startFilterService turns the toggle back off.
                if (filterToggle.isChecked()) {
                    filterOn = true;
                    applySchedule();
                    updateMenuIcon();
                }
                else {
                    stopFilter();
                    updateMenuIcon();
                }
            }
        });

        alphaSeek = (SeekBar) rootView.findViewById(R.id.alpha_advanced_control);
        alphaNumber = (TextView) rootView.findViewById(R.id.alpha_advanced_number);
        alphaImage = (ImageView) rootView.findViewById(R.id.alpha_advanced_image);
        // The progress is set before the listener is attached, so it does not pass through
        // onProgressChanged. updateAlpha then paints the label and the swatch directly.
        alphaSeek.setProgress(alphaValue);
        alphaSeek.setOnSeekBarChangeListener(this);
        updateAlpha(alphaValue);

        colorTempSeek = (SeekBar) rootView.findViewById(R.id.color_temperature_advanced_control);
        colorTempNumber = (TextView) rootView.findViewById(R.id.color_temperature_advanced_number);
        colorTempImage = (ImageView) rootView.findViewById(R.id.color_temperature_advanced_image);
        colorTempSeek.setProgress(colorTempValue);
        colorTempSeek.setOnSeekBarChangeListener(this);
        updateColorTemperature(colorTempValue);

        dimSeek = (SeekBar) rootView.findViewById(R.id.dim_advanced_control);
        dimNumber = (TextView) rootView.findViewById(R.id.dim_advanced_nunber);
        dimImage = (ImageView) rootView.findViewById(R.id.dim_advanced_image);
        dimSeek.setProgress(dimValue);
        dimSeek.setOnSeekBarChangeListener(this);
        updateDim(dimValue);

        naturalSeek = (SeekBar) rootView.findViewById(R.id.filter_natural_control);
        naturalNumber = (TextView) rootView.findViewById(R.id.filter_natural_number);
        naturalSeek.setProgress(naturalValue);
        // Integer division by 20. For example, 1000 shows "50%" and 19 shows "0%".
        // onProgressChanged uses the same formula.
        naturalNumber.setText((naturalValue / 20) + "%");
        naturalSeek.setOnSeekBarChangeListener(this);

        timeSpinner = (Spinner) rootView.findViewById(R.id.filter_time_spinner);
        timeSpinner.setSelection(timeMode);

        startButton = (Button) rootView.findViewById(R.id.start_time);
        endButton = (Button) rootView.findViewById(R.id.end_time);
        // The click handlers read startTime and endTime only when clicked. By then, those fields
        // have been set further down.
        setupTimeClicks();

        // Any selection, including the same position again, sets timeMode and reruns the whole
        // schedule path.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position,
                    long id) {
                Log.v(toString(), (String) parent.getItemAtPosition(position));
                timeMode = position;
                applySchedule();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // timeFormat and the sun views must exist before the applySchedule call at the end of this
        // method, because it formats times and toggles sunSetLayout.
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        timeFormat = new SimpleDateFormat("hh:mm a");
        sunSetLayout = (LinearLayout) rootView.findViewById(R.id.layout_item_time_sun_set);
        locationText = (TextView) rootView.findViewById(R.id.location_sun_rise_sun_set);
        sunRiseSunSetText = (TextView) rootView.findViewById(R.id.sun_rise_sun_set);
        importStub = (ViewStub) rootView.findViewById(R.id.stub_import);
        locationIcon = (ImageView) rootView.findViewById(R.id.location_icon_image);

        // Tapping the sun row starts a fresh location lookup, whatever location is already saved.
        sunSetLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startLocationLookup();
            }
        });

        alphaSeek.setProgress(alphaValue);
        // The service first gets an UPDATE for the loaded values. applySchedule then recomputes
        // the times. If filterOn was saved as true, it also cancels and resets the alarms and
        // starts the service again through saveSchedule.
        broadcastUpdate();
        applySchedule();
        return rootView;
    }

    /**
     * The sunset-to-sunrise path: once coordinates are known, work out today's times, then persist
     * them and, if the filter is on, start the filter.
     */
    private void refreshSchedule() {
        updateSunTimes();
        saveSchedule();
    }

    /**
     * Computes the times for today in the device's default time zone. startTime takes the sunset
     * and endTime the sunrise.
     */
    private void updateSunTimes() {
        // The library takes the coordinates as strings, so the floats go through String.valueOf.
        // For example, 48.8566f becomes "48.8566".
        Location coordinates = new Location(String.valueOf(latitude),
                String.valueOf(longitude));
        TimeZone timeZone = TimeZone.getDefault();
        SunriseSunsetCalculator calc = new SunriseSunsetCalculator(coordinates, timeZone);
        // Both calls use today's date on the device, so a call just after midnight gets the new
        // day's times.
        Calendar sunrise = calc.getOfficialSunriseCalendarForDate(Calendar.getInstance());
        Calendar sunset = calc.getOfficialSunsetCalendarForDate(Calendar.getInstance());
        // "%.2f" rounds to two decimals and follows the default locale. For example, 48.8566
        // becomes "48.86", or "48,86" where a comma is the decimal separator.
        locationText.setText(String.format("%.2f", latitude) + "/"
                + String.format("%.2f", longitude));
        sunRiseSunSetText.setText(timeFormat.format(sunset.getTime()) + "/"
                + timeFormat.format(sunrise.getTime()));
        // The window runs from today's sunset to today's sunrise. That puts endTime earlier than
        // startTime, for example 19:40 to 06:10, so the period crosses midnight.
        startTime = sunset;
        endTime = sunrise;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        // Kept so that updateMenuIcon can change the play/pause item later, from the receiver, the
        // toggle or the permission check.
        this.menu = menu;
        updateMenuIcon();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * menu is null until onCreateOptionsMenu stores it, and the receiver and toggle can call
     * this earlier. In that case the call does nothing.
     */
    private void updateMenuIcon() {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_settings);
            if (item != null) {
                // A play icon while the filter is off and a pause icon while it is on. Both
                // branches use the same show-as-action mode.
                if (!filterOn) {
                    item.setIcon(R.drawable.ic_action_av_play_arrow);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
                else {
                    item.setIcon(R.drawable.ic_action_av_pause);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same interstitial step as the toggle's click handler, run for any menu item before
        // it is handled.
        if (interstitialAd != null && interstitialAd.isDisplayed()) {
            interstitialAd.show();
            adSession.markAdSession();
        }

        switch (item.getItemId()) {
            case R.id.action_settings:
                // The menu item flips filterOn and keeps the toggle in step by calling setChecked,
                // which does not fire the toggle's click listener. The on branch sets the flag and
                // the toggle before applySchedule, so that saveSchedule sees filterOn as true.
                if (filterOn) {
                    filterOn = false;
                    stopFilter();
                    filterToggle.setChecked(filterOn);
                }
                else {
                    filterOn = true;
                    filterToggle.setChecked(filterOn);
                    applySchedule();
                }
                updateMenuIcon();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks for display-on-top permission and asks for it when it is missing.
     * 
     * @param requestCode
     * @return false while the user is being asked to grant the permission
     */
    private boolean
            checkOverlayPermission(int requestCode) {
        // On API 23 and above, the system overlay permission is checked. If it is missing, a
        // dialog offers the overlay settings screen (request code 1234) and the method returns
        // false at once, without waiting for the user.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getActivity())) {
            new AlertDialog.Builder(getActivity()).setIcon(R.mipmap.ic_launcher)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.dialog_content_pop_up_window))
                    .setNegativeButton(getResources().getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                            Uri.parse("package:" + getActivity().getPackageName()));
                                    startActivityForResult(intent, 1234);
                                }
                            }).show();
            return false;
        }
        else {
            // Below API 23, the OverlayPermission helper decides. For example: with
            // permissionAttempts at 0 or 1, the grant dialog appears and false is returned. Each
            // tap opens the app settings and adds one. At 2, the final dialog appears and true is
            // returned, so the caller goes on to start the service.
            boolean result = OverlayPermission.canDrawOverlays(getActivity());
            if (!result) {
                if (permissionAttempts < 2) {
                    new MaterialDialog.Builder(getActivity())
                            .iconRes(R.mipmap.ic_launcher)
                            .title(R.string.app_name)
                            .content(R.string.dialog_content_pop_up_window)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    openAppSettings();
                                    permissionAttempts++;
                                }
                            })
                            .positiveText(R.string.grant_permission)
                            .show();
                    return false;
                }
                else {
                    new MaterialDialog.Builder(getActivity())
                            .iconRes(R.mipmap.ic_launcher)
                            .title(R.string.throw_dialog_title)
                            .content(R.string.throw_dialog_text)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    // The OK button only records an exception with
                                    // MainApplication. Neither button changes any state.
                                    MainApplication.logExceptionWithMessage(
                                            new Exception(
                                                    "AlterWindowUtil.isFloatWindowOpAllowed"),
                                            HomeSection.this.getClass().getSimpleName(),
                                            "AlterWindowUtil.isFloatWindowOpAllowed");

                                }
                            }).positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                            .cancelable(false).show();
                }
                return true;
            }
        }
        return true;
    }

    /** Opens this app's details page in the system settings. */
    private void openAppSettings() {
        // Opens the system details page for this package. NEW_TASK starts it in its own task, and
        // the user comes back by hand.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getActivity().getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void startFilterService() {
        // The service is started only on true. On false, filterOn, the toggle and the menu icon
        // are reset. saveSchedule then sees filterOn as false and sets no alarms.
        boolean result = checkOverlayPermission(12);
        if (result) {
            Intent intent = new Intent(getActivity(), MainService.class);
            // The status is saved before startService. onResume and onCreateView rebuild filterOn
            // from this flag.
            prefs.setStatusService(true);
            getActivity().startService(intent);
        }
        else {
            filterOn = false;
            filterToggle.setChecked(filterOn);
            updateMenuIcon();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each matching branch saves the new value to prefs on every progress step, including
        // programmatic ones once the listener is attached. A single UPDATE broadcast then follows
        // for whichever bar moved.
        if (seekBar == alphaSeek) {
            alphaValue = alphaSeek.getProgress();
            prefs.setAlpha(alphaValue);
            alphaNumber.setText(alphaValue + "%");
            updateAlpha(alphaValue);
        }
        if (seekBar == dimSeek) {
            dimValue = dimSeek.getProgress();
            prefs.setDim(dimValue);
            updateDim(dimValue);
        }
        // Changing colour temperature repaints only its own swatch. The alpha swatch keeps its old
        // hue until alpha itself changes or the view is rebuilt.
        if (seekBar == colorTempSeek) {
            colorTempValue = colorTempSeek.getProgress();
            prefs.setColorTemperature(colorTempValue);
            updateColorTemperature(colorTempValue);
        }
        if (seekBar == naturalSeek) {
            naturalValue = naturalSeek.getProgress();
            prefs.setFilterNatural(naturalValue);
            naturalNumber.setText((naturalValue / 20) + "%");
        }
        broadcastUpdate();
    }

    private void updateColorTemperature(int colorTempValue) {
        // The progress is offset by 1000 to give kelvin, then rounded to the nearest hundred to
        // get the lookup key. For example, progress 2450 gives "3450K" and key round(34.5)·100 =
        // 3500.
        colorTempNumber.setText((colorTempValue + 1000) + "K");
        String colorCode = FilterConstants.colorTemperatures
                .get((int) Math.round((colorTempValue + 1000) / 100.0) * 100);
        colorTempImage.setBackgroundColor(Color.parseColor(colorCode));

    }

    private void updateAlpha(int alpha) {
        alphaNumber.setText(alpha + "%");
        // Takes its hue from the current colour temperature, using the same rounding as
        // updateColorTemperature.
        String colorCode = FilterConstants.colorTemperatures
                .get((int) Math.round((colorTempValue + 1000) / 100.0) * 100);
        int color = Color.parseColor(colorCode);
        // The progress goes straight into the 0–255 alpha channel of Color.argb. For example, 128
        // draws the swatch at about half opacity, while the label reads "128%".
        alphaImage.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color)));
    }

    private void updateDim(int alpha) {
        dimNumber.setText(alpha + "%");
        // A black swatch whose alpha is the dim value, so a higher value previews a darker
        // overlay.
        int color = Color.parseColor("#000000");
        dimImage.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color)));
    }

    private void broadcastUpdate() {
        // The intent carries only the command word, no settings. Each caller saves its values to
        // prefs before calling this method.
        Intent intent = new Intent("api_service_filter");
        intent.putExtra("CONTROL_SERVICE", "UPDATE");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Clears filterOn and the saved status, sends "STOP", and cancels any scheduled alarms. It
     * does not update the toggle or the menu icon; callers do that.
     */
    public void stopFilter() {
        filterOn = false;
        prefs.setStatusService(false);
        Intent intent = new Intent("api_service_filter");
        intent.putExtra("CONTROL_SERVICE", "STOP");
        getActivity().sendBroadcast(intent);
        scheduleReceiver.cancelSchedule(getActivity().getApplicationContext());
    }

    private void applySchedule() {
        // Fresh Calendar objects for the current moment. Only the hour and minute are overwritten
        // below, so the date, seconds and milliseconds stay at "now".
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        switch (timeMode) {
            // Always-on covers the whole day, 00:00 to 23:59, and hides the sun row.
            case 0: // always
                sunSetLayout.setVisibility(View.GONE);
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.HOUR_OF_DAY, 23);
                endTime.set(Calendar.MINUTE, 59);
                saveSchedule();
                break;
            case 1: // Sunset and SunRise
                // animate
                if (sunSetLayout.getVisibility() != View.VISIBLE) {
                    LayoutAnimator.animateLayoutIn(getActivity(), sunSetLayout);
                }

                // With no saved location, nothing is saved here. The schedule waits for
                // onLocationFound to call refreshSchedule. If the lookup times out, no schedule is
                // saved in this mode.
                if (latitude == 0 && longitude == 0) {
                    startLocationLookup();
                }
                else {
                    refreshSchedule();
                }
                break;
            case 2: // custom
                sunSetLayout.setVisibility(View.GONE);
                // The custom hours and minutes are applied to today's date. The start can be later
                // than the end, for example 22:00 to 07:00.
                startTime.set(Calendar.HOUR_OF_DAY, startHour);
                startTime.set(Calendar.MINUTE, startMinute);
                endTime.set(Calendar.HOUR_OF_DAY, endHour);
                endTime.set(Calendar.MINUTE, endMinute);

                // The custom times reach prefs only through this branch, so a time picked while in
                // another mode is never saved.
                prefs.setHourStart(startHour);
                prefs.setHourEnd(endHour);
                prefs.setMinuteStart(startMinute);
                prefs.setMinuteEnd(endMinute);
                saveSchedule();

                break;
        }

    }

    private void saveSchedule() {
        // The buttons always show the computed window, even in modes where tapping them only shows
        // a toast.
        startButton.setText(timeFormat.format(startTime.getTime()));
        endButton.setText(timeFormat.format(endTime.getTime()));
        prefs.setFilterTime(timeMode);
        if (filterOn) {
            // Old alarms are cleared before any new ones are set, so repeated calls do not pile up
            // alarms.
            scheduleReceiver.cancelSchedule(getActivity().getApplicationContext());
            if (timeMode != 0) {

                // Records whether the current moment falls inside the window before the service
                // starts.
                prefs.setStatusSchedule(FilterConstants.isWithinSchedule(startTime, endTime));
                startFilterService();
                // A refused start turns filterOn off, and then no alarms are set.
                if (filterOn) scheduleReceiver.startSchedule(getActivity().getApplicationContext(), startTime, endTime);
            }
            else {
                // Always-on counts as inside the schedule and sets no alarms.
                prefs.setStatusSchedule(true);
                startFilterService();
            }
        }
        else {
            if (timeMode != 0) {
                // With the filter off, only the inside-the-window flag is refreshed. Nothing is
                // started or scheduled, and in mode 0 the flag keeps its previous value.
                prefs.setStatusSchedule(FilterConstants.isWithinSchedule(startTime, endTime));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onCreateView reads filterScreen.adManager, so this cast must succeed before the view
            // is built. The exception is logged and rethrown, so a host activity of any other type
            // fails at attach time.
            filterScreen = (BlueScreenFilter) activity;

        } catch (ClassCastException e) {
            android.util.Log.e(
                    getClass().getSimpleName(),
                    "ShowDialog interface needs to be     implemented by Activity.", e);
            throw e;
        }
    }

    private void setupTimeClicks() {
        startButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Only custom mode opens a picker. It starts from the current start time and
                // vibrates for 30 ms. A picked time goes through applySchedule, which saves it and
                // reschedules. Modes 0 and 1 show an explanatory toast instead.
                if (timeMode == 2) {
                    vibrator.vibrate(30);
                    TimePickerDialog tpd = TimePickerDialog.newInstance(
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(RadialPickerLayout view,
                                        int hourOfDay, int minute) {
                                    startHour = hourOfDay;
                                    startMinute = minute;
                                    applySchedule();
                                }
                            }, startTime.get(Calendar.HOUR_OF_DAY),
                            startTime.get(Calendar.MINUTE), false, false);
                    tpd.setVibrate(true);
                    tpd.setCloseOnSingleTapMinute(false);
                    tpd.show(filterScreen.getSupportFragmentManager(), "timepicker");
                }
                else if (timeMode == 0) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            getResources().getString(R.string.message_choise_always), Toast.LENGTH_SHORT)
                            .show();
                }
                else if (timeMode == 1) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            getResources().getString(R.string.message_choise_sunrise_sunset),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        endButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Mirrors the start button but edits endHour and endMinute. Both pickers use the
                // same fragment tag.
                if (timeMode == 2) {
                    vibrator.vibrate(30);
                    TimePickerDialog tpd = TimePickerDialog.newInstance(
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(RadialPickerLayout view,
                                        int hourOfDay, int minute) {
                                    endHour = hourOfDay;
                                    endMinute = minute;
                                    applySchedule();
                                }
                            }, endTime.get(Calendar.HOUR_OF_DAY),
                            endTime.get(Calendar.MINUTE), false, false);
                    tpd.setVibrate(true);
                    tpd.setCloseOnSingleTapMinute(false);
                    tpd.show(filterScreen.getSupportFragmentManager(), "timepicker");
                }
                else if (timeMode == 0) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            getResources().getString(R.string.message_choise_always), Toast.LENGTH_SHORT)
                            .show();
                }
                else if (timeMode == 1) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            getResources().getString(R.string.message_choise_sunrise_sunset),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void startLocationLookup() {
        // The stub is shown as a progress indicator in place of the location icon until the lookup
        // succeeds or times out.
        importStub.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.GONE);
        // The finder is created once and reused. Each later call only starts a new findLocation on
        // the same instance.
        if (locationFinder == null) {
            locationFinder = new LocationFinder(getActivity()) {
                @Override
                public void onLocationFound() {
                    try {
                        Toast.makeText(
                                HomeSection.this.getActivity().getApplicationContext(),
                                "Your Location is - \nLatitude: "
                                        + String.format("%.2f", locationFinder.getLatitude())
                                        + "\nLongitude: "
                                        + String.format("%.2f", locationFinder.getLongitude()),
                                Toast.LENGTH_LONG).show();
                        // Coordinates are narrowed to float and saved. refreshSchedule then
                        // recomputes the sun times and, if filterOn is true, runs the start path
                        // in saveSchedule.
                        latitude = (float) locationFinder.getLatitude();
                        longitude = (float) locationFinder.getLongitude();
                        prefs.setLatitude(latitude);
                        prefs.setLongitude(longitude);
                        refreshSchedule();
                        importStub.setVisibility(View.GONE);
                        locationIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Any exception ends the handler here, for example once the fragment is
                        // detached and getActivity() returns null. The stub then stays visible and
                        // the later steps are skipped.
                        Log.e(toString(), "ERROR when switch account too quick" + e.getMessage());
                    }
                }

                @Override
                public void onLocationTimeout() {
                    // On timeout, only the views are restored. The coordinates and the schedule
                    // stay as they were.
                    importStub.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.VISIBLE);
                }
            };
        }
        locationFinder.findLocation();
    }

    @Override
    public void onResume() {
        // Picks up status changes made while the receiver was unregistered, before the UI is
        // refreshed from it.
        filterOn = prefs.isStatusService();
        filterToggle.setChecked(filterOn);
        updateMenuIcon();
        // Mode 1 times are recomputed for today so the buttons show the current day's sunset and
        // sunrise. Nothing is saved or rescheduled here. The mode is read from prefs rather than
        // from the timeMode field.
        if (prefs.getFilterTime() == 1) {
            updateSunTimes();
            startButton.setText(timeFormat.format(startTime.getTime()));
            endButton.setText(timeFormat.format(endTime.getTime()));
        }
        if (!receiverRegistered) {
            // Registered only while the fragment is resumed. Broadcasts sent while paused are
            // caught up by the status re-read above.
            getActivity().registerReceiver(controlReceiver, new IntentFilter("ACTION_START_AND_STOP_SERVICE"));
            receiverRegistered = true;
        }

        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume(). The flag keeps an unregister from happening
        // without a matching register.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(controlReceiver);
            receiverRegistered = false;
        }

        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner manager is destroyed along with the fragment. The interstitial manager
        // belongs to the activity and is left alone.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

}
