/*
 * Shows the screen-filter settings, saves every change through SharedPreferencesProfile, and
 * controls the filter service with "api_service_filter" broadcasts whose CONTROL_SERVICE extra is
 * UPDATE, STOP or RENOTIFICATION. onCreateView loads the saved state, wires the spinners, seek
 * bars, toggle and time buttons, and then calls updateAPI and updateFilter. updateFilter builds
 * startCalendar and endCalendar from the time mode in filterTime: 0 for all day, 1 for sunset to
 * sunrise at the stored location, 2 for custom times. updateFilterTimeSchedule then shows these
 * times and, when statusService is on, resets the schedule and starts the service. statusService
 * is shared by the toggle, the menu item and a receiver that is registered only between onResume
 * and onPause.
 */
package flux.blue.screen.filter.Main;

import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import flux.blue.screen.filter.Advertisement.ads.BannerAds;
import flux.blue.screen.filter.Advertisement.ads.InterstitialAds;
import flux.blue.screen.filter.Advertisement.ads.UserSessionManager;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.SharedPreferences.SharedPreferencesProfile;
import flux.blue.screen.filter.Utils.AlterWindowUtil;
import flux.blue.screen.filter.Utils.AnimUtils;
import flux.blue.screen.filter.Utils.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Implements the seek-bar listener itself, so all four seek bars share one onProgressChanged,
 * which tells them apart by object identity.
 */
public class BlueScreenFilterFragment extends Fragment  implements SeekBar.OnSeekBarChangeListener{

    /**
     * Vibration length in milliseconds, used when a time button is tapped in custom mode.
     */
    private static final long TIME_VIBRATE = 30;
    private static final int POP_UP = 12;

    /**
     * Both time pickers are shown under this one tag through the host activity's support fragment
     * manager.
     */
    public static final String TIMEPICKER_TAG = "timepicker";


    private ToggleButton toggerFilter;

    private View view;
    private Spinner filterSpinner,filterTimeSpinner, notificationSpinner;
    private Menu mMenu;
    private LinearLayout layoutItemTimeSunSet, layoutItemFilterNatual, layoutItemFilterAdvanced;
    private TextView sunriseSunset,locationSunriseSunset;
    private ImageView locationIconImage;

    //kiem tra trang thai ma LayoutFilter lua chon (natural , filter , filter advanced)
    private int filterNatural = 0, statusFilter = 0, alphaAdvanced = 0, colorTemperatureAdvanced = 0, dimAdvanced = 0, filterTime = 0, notificationStatus = 0;


    /**
     * Loading placeholder. getLocation makes it visible, and either GPSTracker callback hides it
     * again.
     */
    private ViewStub viewStub;
    /**
     * Created on the first call to getLocation and reused on later calls.
     */
    private GPSTracker gps;

    private SeekBar filterNaturalControl , colorTemperatureAdvancedControl , dimAdvancedControl;
    SeekBar alphaAdvancedControl;
    private Button start_time,end_time;
    /**
     * Whether the filter service should be running. It is set by the toggle, the menu item,
     * startService, stopApi and the status receiver, and onResume reloads it from preferences.
     */
    private boolean statusService = false;
    /**
     * Custom schedule times. They are used only when filterTime is 2, and updateFilter saves them
     * in that mode.
     */
    private int hourStart, minuteStart, hourEnd, minuteEnd;
    /**
     * Set in onCreateView with the 12-hour pattern "hh:mm a", so 19:05 shows as 07:05 followed by
     * the locale's PM marker.
     */
    private SimpleDateFormat formatTime;

    /**
     * Start and end of the current filter window. Start is when the filter begins. Both are read
     * by the time pickers as their initial values and passed to the schedule.
     */
    private Calendar endCalendar, startCalendar;

    private TextView alphaAdvancedNumber,colorTemperatureAdvancedNumber,dimAdvancedNumber,filterNaturalNumber;
    private ImageView alphaAdvancedImage, colorTemperatureAdvancedImage, dimAdvancedImage;

    /**
     * Store for every setting on this screen. Each control writes its value here as soon as it
     * changes.
     */
    private SharedPreferencesProfile sharedPreferencesProfile;

    /**
     * A pair of zeros counts as "no location yet" in sunset mode, which makes updateFilter ask for
     * a location.
     */
    private float latitude, longitude;
    /**
     * Used here only to set and cancel the filter schedule.
     */
    private ScheduleServiceReceiver scheduleService = new ScheduleServiceReceiver();

    private Vibrator vibrate;

    /**
     * Host activity, cast in onAttach. It supplies the interstitial ad and the fragment manager
     * for the time pickers.
     */
    private BlueScreenFilter blueScreenFilter;
    /**
     * Bi?n ki?m tra xem là l?n ??u ti?n ng??i dùng m? pop up hay khong
     * */
    private int checkAlterWindowUtil = 0;


    private RelativeLayout mainLayoutBanner;
    private BannerAds bannerAds;
    /**
     * Taken from the host activity and possibly null. Every place that shows it checks for null
     * first.
     */
    private InterstitialAds interstitialAds;
    private UserSessionManager userSessionManager;

    /**
     * Plays a 500 ms slide-in-from-left layout animation on the children of the scroll view once
     * the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        fadeIn.setDuration(500);
        LayoutAnimationController lac = new LayoutAnimationController(fadeIn);
        ScrollView sv = (ScrollView)view.findViewById(R.id.scrollView1);
        sv.setLayoutAnimation(lac);
        sv.startLayoutAnimation();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads all saved values before building the controls, so each control starts from the stored
     * state. onAttach must already have run, because blueScreenFilter is read here. The method
     * ends by broadcasting UPDATE and applying the time mode, which restarts the service if it was
     * saved as running.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v(toString(), "--------------------------------" +
                "\n " +
                "\nonCreateView ");
        //h? tr? có menu cho fragment
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_bluescreen_filter, container, false);
        // Gives tap feedback when a custom time button is pressed.
        vibrate = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        sharedPreferencesProfile = new SharedPreferencesProfile(getActivity().getApplicationContext());

        //IL  lay tat ca cac gia tri luu trong pref
        statusService = sharedPreferencesProfile.getStatusService();
        statusFilter = sharedPreferencesProfile.getStatusFilter();
        alphaAdvanced = sharedPreferencesProfile.getAlpha();
        colorTemperatureAdvanced = sharedPreferencesProfile.getColorTemperature();
        dimAdvanced = sharedPreferencesProfile.getDim();

        filterNatural = sharedPreferencesProfile.getFilterNatural();
        filterTime = sharedPreferencesProfile.getFilterTime();

        hourStart = sharedPreferencesProfile.getHourStart();
        hourEnd = sharedPreferencesProfile.getHourEnd();

        minuteStart = sharedPreferencesProfile.getMinuteStart();
        minuteEnd = sharedPreferencesProfile.getMinuteEnd();


        latitude = sharedPreferencesProfile.getLatitude();
        longitude = sharedPreferencesProfile.getLongitude();

        notificationStatus = sharedPreferencesProfile.getNotificationStatus();

        //initialBanner
        mainLayoutBanner = (RelativeLayout) view.findViewById(R.id.mainAdViewLayout);

        /**
         *
         * Get instance banner ads
         * */
        bannerAds = new BannerAds(getActivity(), mainLayoutBanner);
        // Starts loading the banner into the layout found above.
        bannerAds.loadBanner();


        // Relies on onAttach having set blueScreenFilter. onAttach throws if the host is not a
        // BlueScreenFilter.
        interstitialAds = blueScreenFilter.interstitialAds;

        userSessionManager = new UserSessionManager(getActivity());

        //send Screenview to analytic
        ((BlueScreenApplication) getActivity().getApplication()).sendScreenview(getClass().getName());

        //Linear Layout with Filter Natural, Filter Advanced
        layoutItemFilterNatual = (LinearLayout) view.findViewById(R.id.layout_item_filter_natural);
        layoutItemFilterAdvanced = (LinearLayout) view.findViewById(R.id.layout_item_filter_advanced);

        //Selected Filter Natural,Filter Advanced
        filterSpinner = (Spinner) view.findViewById(R.id.filter_spinner);
        // Restores the saved mode: 0 is the natural panel and 1 is the advanced panel.
        filterSpinner.setSelection(statusFilter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v(toString(),(String) parent.getItemAtPosition(position));
                // Position 0 slides the natural panel in and hides the advanced one; position 1
                // does the reverse. Any other position keeps the old statusFilter but still saves
                // it and broadcasts.
                switch (position) {
                    case 0:
                        AnimUtils.slide_in_left(getActivity(), layoutItemFilterNatual);
                        statusFilter = position;
                        layoutItemFilterAdvanced.setVisibility(View.GONE);
                        break;
                    case 1:
                        layoutItemFilterNatual.setVisibility(View.GONE);
                        AnimUtils.slide_in_left(getActivity(), layoutItemFilterAdvanced);
                        statusFilter = position;
                        break;
                    default:
                        break;
                }
                // The mode is saved before the UPDATE broadcast goes out.
                sharedPreferencesProfile.setStatusFilter(statusFilter);
                updateAPI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        notificationSpinner = (Spinner) view.findViewById(R.id.spinner_notification);
        notificationSpinner.setSelection(notificationStatus);

        notificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saves the chosen notification option, then broadcasts RENOTIFICATION.
                notificationStatus = position;
                sharedPreferencesProfile.setNotificationStatus(notificationStatus);
                Intent updateIntent = new Intent("api_service_filter");
                //truyen broadcast ve API de Update trang thai cho thing bao
                updateIntent.putExtra("CONTROL_SERVICE", "RENOTIFICATION");
                getActivity().sendBroadcast(updateIntent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //ToggerFilter start service
        toggerFilter = (ToggleButton) view.findViewById(R.id.toggleFilter);
        Log.v(toString(), "statusService : " + statusService);
        toggerFilter.setChecked(statusService);
        // The click has already flipped the checked state, so isChecked below reads the new state
        // the user picked.
        toggerFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * Show quang cao khi bat dau service
                 * */
                if(!userSessionManager.checkAds() && interstitialAds!=null && interstitialAds.is_load()){
                    interstitialAds.showAd();
                    userSessionManager.adsSession();
                }


                // statusService must be true before updateFilter runs, because
                // updateFilterTimeSchedule starts the service and sets the schedule only in that
                // case. Turning the toggle off goes through stopApi, which clears the flag and the
                // stored status.
                if (toggerFilter.isChecked()) {
                    statusService = true;
                    updateFilter();
                    setActionIcon();

                } else {
                    stopApi();
                    setActionIcon();
                }
            }
        });

        //alphaAdvanced
        alphaAdvancedControl = (SeekBar) view.findViewById(R.id.alpha_advanced_control);
        alphaAdvancedNumber = (TextView) view.findViewById(R.id.alpha_advanced_number);
        alphaAdvancedImage = (ImageView) view.findViewById(R.id.alpha_advanced_image);
        // The progress is set before the listener is attached, so restoring the saved value does
        // not fire onProgressChanged, save the value again or broadcast.
        alphaAdvancedControl.setProgress(alphaAdvanced);
        alphaAdvancedControl.setOnSeekBarChangeListener(this);

        // Paints the preview and label from the saved value, because the listener did not run.
        updateAlphaAdvanced(alphaAdvanced);

        //Color temperatures
        colorTemperatureAdvancedControl = (SeekBar) view.findViewById(R.id.color_temperature_advanced_control);
        colorTemperatureAdvancedNumber = (TextView) view.findViewById(R.id.color_temperature_advanced_number);
        colorTemperatureAdvancedImage = (ImageView) view.findViewById(R.id.color_temperature_advanced_image);
        colorTemperatureAdvancedControl.setProgress(colorTemperatureAdvanced);
        colorTemperatureAdvancedControl.setOnSeekBarChangeListener(this);

        updateColorTemperatureAdvanced(colorTemperatureAdvanced);

        //Dim
        dimAdvancedControl = (SeekBar) view.findViewById(R.id.dim_advanced_control);
        dimAdvancedNumber = (TextView) view.findViewById(R.id.dim_advanced_nunber);
        dimAdvancedImage = (ImageView) view.findViewById(R.id.dim_advanced_image);
        dimAdvancedControl.setProgress(dimAdvanced);
        dimAdvancedControl.setOnSeekBarChangeListener(this);

        updateDimAdvanced(dimAdvanced);

        //FilterNatural
        filterNaturalControl = (SeekBar) view.findViewById(R.id.filter_natural_control);
        filterNaturalNumber = (TextView) view.findViewById(R.id.filter_natural_number);
        filterNaturalControl.setProgress(filterNatural);
        // The natural value is shown as progress divided by 20 in integer division. For example,
        // 1000 shows "50%" and 19 shows "0%".
        filterNaturalNumber.setText(filterNatural / 20 + "%");
        filterNaturalControl.setOnSeekBarChangeListener(this);

        filterTimeSpinner = (Spinner) view.findViewById(R.id.filter_time_spinner);
        filterTimeSpinner.setSelection(filterTime);

        //set time picker
        start_time = (Button) view.findViewById(R.id.start_time);
        end_time = (Button) view.findViewById(R.id.end_time);
        // The click listeners read filterTime when the button is tapped, not when they are
        // attached.
        setTimepicker();

        // Each selection rebuilds the time window. If the service is on, it also resets the
        // schedule and starts the service again.
        filterTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v(toString(),(String) parent.getItemAtPosition(position));
                filterTime = position;
                updateFilter();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starting values only; updateFilter replaces both before they are shown.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // Must exist before updateFilter runs at the end of this method, because that call formats
        // the times.
        formatTime = new SimpleDateFormat("hh:mm a");

        //layout sun-set sun-rise
        layoutItemTimeSunSet = (LinearLayout) view.findViewById(R.id.layout_item_time_sun_set);
        //locations sunriseSunset
        locationSunriseSunset = (TextView) view.findViewById(R.id.location_sun_rise_sun_set);
        //SunriseSunset
        sunriseSunset = (TextView) view.findViewById(R.id.sun_rise_sun_set);
        //loading load location
        viewStub = (ViewStub) view.findViewById(R.id.stub_import);
        //location icon
        locationIconImage = (ImageView) view.findViewById(R.id.location_icon_image);

        // Tapping the sunset row asks for a fresh location, which then recalculates the sunset and
        // sunrise window.
        layoutItemTimeSunSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });

        alphaAdvancedControl.setProgress(alphaAdvanced);
        // Broadcasts the current settings, then applies the saved time mode. If statusService was
        // loaded as true, this starts the service and the schedule.
        updateAPI();
        updateFilter();
        return view;
    }

    /**
     * Order matters: calculateSunriseSunset fills startCalendar and endCalendar, and
     * updateFilterTimeSchedule then reads them.
     */
    private void updateSun() {
        calculateSunriseSunset();
        updateFilterTimeSchedule();
    }

    /**
     * Uses the stored latitude and longitude, passed as strings, and the device's default time
     * zone to get today's official sunrise and sunset. Sunset becomes the start and sunrise the
     * end, so the window crosses midnight. For example, start 19:30 and end 06:10, both dated
     * today.
     */
    private void calculateSunriseSunset() {
        //update locations
        Location location = new Location(String.valueOf(latitude), String.valueOf(longitude));

        //update timezone
        TimeZone tz = TimeZone.getDefault();
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, tz);

        Calendar officialSunrise = calculator
                .getOfficialSunriseCalendarForDate(Calendar.getInstance());
        Calendar officialSunset = calculator
                .getOfficialSunsetCalendarForDate(Calendar.getInstance());

        // Shows both coordinates to two decimals. For example, 21.0285 and 105.8542 show as
        // "21.03/105.85", using the default locale's decimal separator.
        locationSunriseSunset.setText(String.format("%.2f", latitude) + "/" + String.format("%.2f", longitude));
        // Sunset is listed first and sunrise second, matching the start and end buttons.
        sunriseSunset.setText(formatTime.format(officialSunset.getTime()) + "/" + formatTime.format(officialSunrise.getTime()));
        startCalendar = officialSunset;
        endCalendar = officialSunrise;
    }

    /**
     * Keeps the menu so setActionIcon can change the icon later, and sets it now because
     * statusService may already be loaded.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu, menu);
        mMenu = menu;
        setActionIcon();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Does nothing until the menu exists. Otherwise it shows the play icon when the service is off
     * and the pause icon when it is on, always in the action bar.
     */
    private void setActionIcon() {
        // Must manually change the icon
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(R.id.action_settings);
            if (item != null) {
                if (!statusService) {
                    item.setIcon(R.drawable.ic_action_av_play_arrow);
                    //set always
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    item.setIcon(R.drawable.ic_action_av_pause);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        }
    }

    /**
     * Uses the same ad rule as the toggle. The menu item flips statusService: turning it on checks
     * the toggle and runs updateFilter, and turning it off runs stopApi. Every item then goes on
     * to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(!userSessionManager.checkAds() && interstitialAds!=null && interstitialAds.is_load()){
            interstitialAds.showAd();
            userSessionManager.adsSession();
        }

        switch (item.getItemId()) {
            case R.id.action_settings:
                if (statusService) {
                    statusService = false;
                    stopApi();
                    toggerFilter.setChecked(statusService);
                } else {
                    statusService = true;
                    toggerFilter.setChecked(statusService);
                    updateFilter();
                }
                setActionIcon();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Kiem tra xem co pri hay ko
     */
    private boolean checkRequire(int code) {
        // Returns true when the service may start. On API 23 or later without overlay permission,
        // it shows a dialog that opens the overlay permission screen and returns false. Otherwise,
        // if AlterWindowUtil reports floating windows as not allowed, the first two times it shows
        // a dialog leading to the app settings and returns false. After that it shows an error
        // dialog and returns true.
        boolean service = false;
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getActivity())) {
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.dialog_content_pop_up_window))
                    .setNegativeButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getActivity().getPackageName()));
                            // Opens the system overlay permission page for this package with
                            // request code 1234.
                            startActivityForResult(intent, 1234);
                        }
                    }).show();
        } else {
            if (!AlterWindowUtil.isFloatWindowOpAllowed(getActivity())) {
                // checkAlterWindowUtil counts presses of the grant button, so the settings dialog
                // appears until it has been pressed twice.
                if (checkAlterWindowUtil < 2) {
                    new MaterialDialog.Builder(getActivity())
                            .iconRes(R.mipmap.ic_launcher)
                            .title(R.string.app_name)
                            .content(R.string.dialog_content_pop_up_window)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    goToSettings();
                                    checkAlterWindowUtil++;

                                }
                            })
                            .positiveText(R.string.grant_permission)
                            .show();
                    // Returns false right away, so the caller turns statusService off and does not
                    // start the service.
                    return service;
                } else {
                    // after repeated attempts the error is reported and the service starts anyway
                    new MaterialDialog.Builder(getActivity())
                            .iconRes(R.mipmap.ic_launcher)
                            .title(R.string.throw_dialog_title)
                            .content(R.string.throw_dialog_text)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ((BlueScreenApplication) getActivity().getApplication()).sendErrorWithLog(new Exception("AlterWindowUtil.isFloatWindowOpAllowed"), BlueScreenFilterFragment.this.getClass().getSimpleName(), "AlterWindowUtil.isFloatWindowOpAllowed");
                                }
                            })
                            .positiveText(android.R.string.ok)
                            .negativeText(android.R.string.cancel)
                            .cancelable(false)
                            .show();
                }
            }
            // Reached both when the window permission is allowed and after the repeated-failure
            // dialog has been shown.
            service = true;
        }
        return service;
    }

    private void goToSettings() {
        // Opens this package's app details settings page in a new task.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppSettings);
    }


    /**
     * On success it saves the running status as true and starts MainService. On refusal it only
     * resets statusService, the toggle and the icon. updateFilterTimeSchedule checks statusService
     * again after calling this method.
     */
    private void startService() {
        if (checkRequire(POP_UP)) {
            Intent i = new Intent(getActivity(), MainService.class);
            sharedPreferencesProfile.setStatusService(true);
            getActivity().startService(i);

        } else {
            statusService = false;
            toggerFilter.setChecked(statusService);
            setActionIcon();
        }
    }



    /**
     * Runs for both user drags and programmatic changes. The matching field, the preference and
     * the preview are updated, and UPDATE is always broadcast afterwards, whichever bar moved.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == alphaAdvancedControl) {
            alphaAdvanced = seekBar.getProgress();
            sharedPreferencesProfile.setAlpha(alphaAdvanced);
            alphaAdvancedNumber.setText(alphaAdvanced + "%");
            updateAlphaAdvanced(alphaAdvanced);
        }
        if (seekBar == dimAdvancedControl) {
            dimAdvanced = seekBar.getProgress();
            sharedPreferencesProfile.setDim(dimAdvanced);
            updateDimAdvanced(dimAdvanced);
        }
        if (seekBar == colorTemperatureAdvancedControl) {
            colorTemperatureAdvanced = seekBar.getProgress();
            sharedPreferencesProfile.setColorTemperature(colorTemperatureAdvanced);
            updateColorTemperatureAdvanced(colorTemperatureAdvanced);

        }
        if (seekBar == filterNaturalControl) {
            filterNatural = seekBar.getProgress();
            sharedPreferencesProfile.setFilterNatural(filterNatural);
            // Same divide-by-20 display as in onCreateView. For example, 400 shows "20%".
            filterNaturalNumber.setText(filterNatural /20 + "%");
        }
        updateAPI();
    }

    private void updateColorTemperatureAdvanced(int colorTemperature) {
        // The progress is offset by 1000 to give kelvin. For example, progress 2345 shows "3345K".
        colorTemperatureAdvancedNumber.setText(String.valueOf(colorTemperature + 1000) + "K");
        // Rounds to the nearest 100 K to find the key in Constants.color. 3345 K gives 33.45,
        // which rounds to 33, so the key is 3300; 3350 K gives 33.5, which rounds to 34, so the
        // key is 3400. The map needs an entry for every key the seek bar can reach.
        String colorTemperatureString = Constants.color.get((int) Math.round((colorTemperature + 1000) / 100.0) * 100);
        colorTemperatureAdvancedImage.setBackgroundColor(Color.parseColor(colorTemperatureString));
    }

    private void updateAlphaAdvanced(int alpha) {
        alphaAdvancedNumber.setText(alpha + "%");
        // Colors the alpha preview with the current temperature's color, using the same
        // nearest-100 K lookup as above.
        String colorTemperature = Constants.color.get((int) Math.round((colorTemperatureAdvanced + 1000) / 100.0) * 100);
        int color = Color.parseColor(colorTemperature);
        // The raw progress is used both as the percent label and as the alpha byte passed to
        // Color.argb, which takes values from 0 to 255.
        alphaAdvancedImage.setBackgroundColor(Color.argb(alpha , Color.red(color), Color.green(color), Color.blue(color)));
    }

    private void updateDimAdvanced(int dim) {
        dimAdvancedNumber.setText(dim + "%");
        // Black, with the dim progress as its alpha, so the preview darkens as the value grows.
        int color = Color.parseColor("#000000");
        dimAdvancedImage.setBackgroundColor(Color.argb(dim, Color.red(color), Color.green(color), Color.blue(color)));
    }


    /**
     * Cap nhat API chay service filter
     */
    private void updateAPI() {
        // Sends a fire-and-forget broadcast for any filter change. It needs the fragment to be
        // attached, because it calls getActivity().
        Intent updateIntent = new Intent("api_service_filter");
        //truyen broadcast ve API
        updateIntent.putExtra("CONTROL_SERVICE", "UPDATE");
        getActivity().sendBroadcast(updateIntent);

    }

    /**
     * dung service API
     *
     */
    public void stopApi() {
        // Clears the flag both in memory and in preferences, broadcasts STOP and cancels any
        // schedule. The toggle and the menu icon are left for callers to update.
        statusService = false;
        sharedPreferencesProfile.setStatusService(false);
        Intent statusIntent = new Intent("api_service_filter");
        statusIntent.putExtra("CONTROL_SERVICE", "STOP");
        getActivity().sendBroadcast(statusIntent);
        scheduleService.cancelSchedule(getActivity().getApplicationContext());
    }

    private void updateFilter() {

        // Both calendars start from the current time, so each mode below changes only the hour and
        // minute and keeps today's date.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        switch (filterTime) {

            // All-day mode covers 00:00 to 23:59 today and hides the sunset row.
            case 0:
                //always
                layoutItemTimeSunSet.setVisibility(View.GONE);

                startCalendar.set(Calendar.HOUR_OF_DAY,0);
                startCalendar.set(Calendar.MINUTE,0);

                endCalendar.set(Calendar.HOUR_OF_DAY,23);
                endCalendar.set(Calendar.MINUTE,59);
                updateFilterTimeSchedule();

                break;
            case 1:
                //sunset
                if (layoutItemTimeSunSet.getVisibility() != View.VISIBLE) {
                    AnimUtils.slide_in_left(getActivity(), layoutItemTimeSunSet);
                }
                // No stored location yet: the GPS callback runs updateSun later. Until then the
                // calendars stay at the current time and no schedule change happens.
                if (latitude == 0 && longitude == 0) {
                    //latitude , longitude not update
                    getLocation();
                } else {
                    updateSun();
                }
                break;
            case 2:
                //custom
                layoutItemTimeSunSet.setVisibility(View.GONE);

                // Custom mode uses the times picked in the dialogs and saves them, so they are
                // restored on the next onCreateView.
                startCalendar.set(Calendar.HOUR_OF_DAY, hourStart);
                startCalendar.set(Calendar.MINUTE, minuteStart);

                endCalendar.set(Calendar.HOUR_OF_DAY, hourEnd);
                endCalendar.set(Calendar.MINUTE, minuteEnd);

                //set custom to pref
                sharedPreferencesProfile.setHourStart(hourStart);
                sharedPreferencesProfile.setHourEnd(hourEnd);
                sharedPreferencesProfile.setMinuteStart(minuteStart);
                sharedPreferencesProfile.setMinuteEnd(minuteEnd);

                updateFilterTimeSchedule();

                break;
            default:
                break;
        }
    }

    /**
     * Shows the window and saves the mode. When the service is on, it first cancels the old
     * schedule, so only the new one stays. Modes 1 and 2 save the result of checkSchedule, start
     * the service and set the schedule. Mode 0 saves true and starts the service without a
     * schedule. When the service is off, only checkSchedule's result is saved, and only in modes 1
     * and 2.
     */
    private void updateFilterTimeSchedule() {
        start_time.setText(formatTime.format(startCalendar.getTime()));
        end_time.setText(formatTime.format(endCalendar.getTime()));
        sharedPreferencesProfile.setFilterTime(filterTime);
        if (statusService) {
            scheduleService.cancelSchedule(getActivity().getApplicationContext());
            if (filterTime != 0) {
                sharedPreferencesProfile.setStatusSchedule(Constants.checkSchedule(startCalendar, endCalendar));
                startService();
                // A refused start turns statusService off, and then no schedule is set.
                if (statusService) scheduleService.setSchedule(getActivity().getApplicationContext(), startCalendar, endCalendar);
            } else {
                sharedPreferencesProfile.setStatusSchedule(true);
                startService();
            }
        } else {
            if (filterTime != 0) {
                sharedPreferencesProfile.setStatusSchedule(Constants.checkSchedule(startCalendar, endCalendar));
            }
        }
    }

    /**
     * Binds the host activity. If the host is not a BlueScreenFilter, the ClassCastException is
     * logged and then thrown again, so this fragment can only run inside that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            blueScreenFilter = (BlueScreenFilter) activity;

        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), "ShowDialog interface needs to be     implemented by Activity.", e);
            throw e;
        }

    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Each button opens a time picker only in custom mode (2), starting from the current window.
     * Modes 0 and 1 show a toast instead. Picking a time saves the hour and minute and runs
     * updateFilter, which stores them and reschedules.
     */
    private void setTimepicker() {

        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (filterTime == 2) {
                    vibrate.vibrate(TIME_VIBRATE);
                    TimePickerDialog timeStartPickerDialog = TimePickerDialog.newInstance(
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                    hourStart = hourOfDay;
                                    minuteStart = minute;
                                    updateFilter();
                                }
                            },
                            startCalendar.get(Calendar.HOUR_OF_DAY),
                            startCalendar.get(Calendar.MINUTE),
                            false,
                            false
                    );
                    timeStartPickerDialog.setVibrate(true);
                    timeStartPickerDialog.setCloseOnSingleTapMinute(false);
                    // Shown through the host activity's fragment manager, which is available
                    // because onAttach has bound blueScreenFilter.
                    timeStartPickerDialog.show(blueScreenFilter.getSupportFragmentManager(), TIMEPICKER_TAG);
                } else if (filterTime == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.message_choise_always), Toast.LENGTH_SHORT).show();

                } else if (filterTime == 1) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.message_choise_sunrise_sunset), Toast.LENGTH_SHORT).show();

                }
            }
        });


        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same flow as the start button, but it edits the end time and starts from
                // endCalendar.
                if (filterTime == 2) {
                    vibrate.vibrate(TIME_VIBRATE);
                    TimePickerDialog timeEndPickerDialog = TimePickerDialog.newInstance(
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                    hourEnd = hourOfDay;
                                    minuteEnd = minute;
                                    updateFilter();
                                }
                            },
                            endCalendar.get(Calendar.HOUR_OF_DAY),
                            endCalendar.get(Calendar.MINUTE),
                            false,
                            false
                    );
                    timeEndPickerDialog.setVibrate(true);
                    timeEndPickerDialog.setCloseOnSingleTapMinute(false);
                    timeEndPickerDialog.show(blueScreenFilter.getSupportFragmentManager(), TIMEPICKER_TAG);

                } else if (filterTime == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.message_choise_always), Toast.LENGTH_SHORT).show();

                } else if (filterTime == 1) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.message_choise_sunrise_sunset), Toast.LENGTH_SHORT).show();
            }
            }
        });
    }

    /**
     * Shows the loading view and hides the location icon, then asks GPSTracker for a position. The
     * tracker is created once, with two callbacks: one stores the new location and recalculates
     * the sunset window, the other only restores the views and keeps the old coordinates.
     */
    public void getLocation() {
        viewStub.setVisibility(View.VISIBLE);
        locationIconImage.setVisibility(View.GONE);
        if (gps == null) {
            gps = new GPSTracker(getActivity()) {
                @Override
                public void updateLocation() {
                    try{
                        // Any exception in this callback is caught and logged. For example, the
                        // fragment may be detached when the fix arrives and getActivity() returns
                        // null.
                        Toast.makeText(BlueScreenFilterFragment.this.getActivity().getApplicationContext(), "Your Location is - \nLatitude: " + String.format("%.2f", gps.getLatitude()) + "\nLongitude: " + String.format("%.2f", gps.getLongitude()), Toast.LENGTH_LONG).show();

                        // Narrowed to float, which keeps about seven significant digits, so the
                        // stored coordinates match the float fields.
                        BlueScreenFilterFragment.this.latitude = (float) gps.getLatitude();
                        BlueScreenFilterFragment.this.longitude = (float) gps.getLongitude();
                        sharedPreferencesProfile.setLatitude(BlueScreenFilterFragment.this.latitude);
                        sharedPreferencesProfile.setLongitude(BlueScreenFilterFragment.this.longitude);
                        // Recalculates sunset and sunrise for the new position and reschedules if
                        // the service is on.
                        updateSun();
                        viewStub.setVisibility(View.GONE);
                        locationIconImage.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        Log.e(toString(),"ERROR when switch account too quick"+e.getMessage());
                    }
                }

                @Override
                public void updateLocationIfFail() {
                    viewStub.setVisibility(View.GONE);
                    locationIconImage.setVisibility(View.VISIBLE);
                }
            };
        }
        gps.getLocation();
    }

    /**
     * Records whether the receiver is registered, so onPause unregisters only what onResume
     * registered. Unregistering a receiver that is not registered throws.
     */
    private boolean mBufferBroadcastIsRegistered = false;
    /**
     * Reloads statusService from preferences and refreshes the toggle and icon. In sunset mode it
     * recalculates today's window and shows it without rescheduling. It then registers the status
     * receiver once and resumes the banner.
     */
    @Override
    public void onResume() {
        statusService = sharedPreferencesProfile.getStatusService();
        toggerFilter.setChecked(statusService);
        setActionIcon();
        if(sharedPreferencesProfile.getFilterTime() == 1){
            calculateSunriseSunset();
            start_time.setText(formatTime.format(startCalendar.getTime()));
            end_time.setText(formatTime.format(endCalendar.getTime()));
        }

        if (!mBufferBroadcastIsRegistered) {
            /**
             * Khoi tạo BroadcastReceiver
             */
            getActivity().registerReceiver(receiverStatus,
                    new IntentFilter("ACTION_START_AND_STOP_SERVICE"));
            mBufferBroadcastIsRegistered = true;

        }
        /**
         * Banner Ads
         * */
        if(bannerAds!=null){
            bannerAds.resume();
        }

        super.onResume();

    }



    /**
     * Unregisters the status receiver, so it receives status changes only while the fragment is
     * resumed, and pauses the banner.
     */
    @Override
    public void onPause() {
        if (mBufferBroadcastIsRegistered) {
            getActivity().unregisterReceiver(receiverStatus);
            mBufferBroadcastIsRegistered = false;
        }

        /**
         * Banner Ads
         * */
        if(bannerAds!=null){
            bannerAds.pause();
        }
        super.onPause();
    }

    /**
     * Releases the banner before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        /**
         * Banner Ads
         * */
        if (bannerAds != null) {
            bannerAds.destroy();
        }

        super.onDestroy();
    }

    /**
     * Ham Broadcast receiver de bat tin hieu tu service
     */
    private BroadcastReceiver receiverStatus = new BroadcastReceiver() {

        // Handles the START_OR_STOP extra. "STOP" and Constants.START update only statusService,
        // the toggle and the icon, without touching preferences or sending a broadcast, so the
        // change does not loop back. Other values are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("ACTION_START_AND_STOP_SERVICE")) {
                String startStop = intent.getStringExtra("START_OR_STOP");
                if ("STOP".equals(startStop)) {
                    Log.v(toString(), "vao BroadcastReceiver Stop service ");
                    statusService = false;
                    toggerFilter.setChecked(statusService);
                    setActionIcon();
                }
                if (Constants.START.equals(startStop)) {
                    Log.v(toString(), "vao BroadcastReceiver Start service ");
                    statusService = true;
                    toggerFilter.setChecked(statusService);
                    setActionIcon();
                }
            }
        }
    };

}
