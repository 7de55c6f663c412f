/*
 * Main activity built on a navigation drawer. init loads the stored filter profiles as drawer
 * accounts, current one first, adds sections for home, profile management, a timed stop, rating,
 * upgrade, settings, help and exit, then starts the ad SDK and ad managers. Picking an account
 * stops a running filter service, saves that profile as current and shows a new home section.
 * onResume refreshes the stop-in section title and resumes the interstitial manager, onPause and
 * onDestroy pause and release it, and back press goes through an exit dialog.
 */
package flux.blue.screen.filter.Main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Advertisement.Feedback;
import flux.blue.screen.filter.Advertisement.ads.AdSessionManager;
import flux.blue.screen.filter.Advertisement.ads.InterstitialAdManager;
import flux.blue.screen.filter.Schedule.ScheduleServiceReceiver;
import flux.blue.screen.filter.kts.ExitDialog;
import flux.blue.screen.filter.kts.RecommendService;
import flux.blue.screen.filter.kts.ui.RecommendAppActivity;
import flux.blue.screen.filter.model.FilterProfile;
import flux.blue.screen.filter.prefs.AppSettings;
import flux.blue.screen.filter.prefs.FilterPreferences;
import flux.blue.screen.filter.utils.AppUtils;
import flux.blue.screen.filter.Utils.Utils;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialAccountListener;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

import java.util.Calendar;
import java.util.List;


public class BlueScreenFilter extends  MaterialNavigationDrawer implements MaterialAccountListener  {
	/**
	 * Created in init from the application context, then read for profiles, service state and the
	 * stop-in minutes.
	 */
	private AppSettings settings;

	private List<FilterProfile> profiles;
	
	private FilterProfile currentProfile;
	
	private AdSessionManager exitAdManager;
	
	/**
	 * Title of the stop-in section, also used by onResume to find that section, so it must match
	 * the title on screen.
	 */
	private String stopInText;

	public InterstitialAdManager adManager;
	
	/**
	 * Set when profile management opens, so that onPause finishes this activity; init resets it.
	 */
	private boolean finishOnPause = false;
	
	private ScheduleServiceReceiver scheduleReceiver = new ScheduleServiceReceiver();


	@Override
	public void init(Bundle savedInstanceState) {

		settings = new AppSettings(getApplicationContext());

		// Runs after settings is assigned, since it reads the profiles from it.
		loadProfiles();
		setAccountListener(this);

		addSection(newSection(getString(R.string.app_name), new HomeSection()));
		finishOnPause = false;

		addAccountSection(newSection(getString(R.string.manage_profile),R.drawable.ic_action_action_settings, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {

                // Set before starting the activity, so the pause that follows finishes this one.
                finishOnPause = true;
				startActivity(new Intent(BlueScreenFilter.this,
						SettingProfile.class));
            }
        }));

		addDivisor();

		addSection(newSection(getString(R.string.how_to_work), R.drawable.ic_action_action_help, new Intent(this, HowToWork.class)));

		// Formats the title with the configured minutes and keeps it for the lookup in onResume.
		stopInText = String.format(
				getResources().getString(R.string.stop_in_min),
				String.valueOf(settings.getStopInMinutes()));

		addSection(newSection(stopInText, R.drawable.ic_action_device_access_alarms, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {

                // Broadcasts the stop-in request, then replaces any pending reset with one at now
                // plus the configured minutes; with 30 minutes, the reset is scheduled 30 minutes
                // after the click.
                Intent intent = new Intent("api_service_filter");
                intent.putExtra("CONTROL_SERVICE", "STOP_IN");
                intent.putExtra("STOP_AND_RESET", "STOP");
                sendBroadcast(intent);

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, settings.getStopInMinutes());

                scheduleReceiver.cancelReset(getApplicationContext());
                scheduleReceiver.scheduleReset(getApplicationContext(),
                        calendar);
            }
        }));


        addSection(newSection(getString(R.string.rate_us),R.drawable.ic_action_toggle_star, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {
                Utils.goRateAndReview(BlueScreenFilter.this);
            }
        }));

        addSection(newSection(getString(R.string.go_pro),R.drawable.ic_action_notification_play_download, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {
                // Opens the store app first; if startActivity throws, for example because no app
                // handles market links, the web page is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=flux.blue.screen.filter.pro")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=flux.blue.screen.filter.pro")));
                }
            }
        }));

		addDivisor();

		addSection(newSection(getString(R.string.setting),R.drawable.ic_action_action_settings, new Intent(this, Setting.class)));

		addSection(newSection(getString(R.string.recommend_app), R.drawable.ic_box_yellow, new Intent(this, RecommendAppActivity.class)));

		Intent translateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://translate.example/collaboration/project/53187"));
        addSection(newSection(getString(R.string.translate_review), R.drawable.ic_action_action_translate, translateIntent));

        addSection(newSection(getString(R.string.feedback), R.drawable.ic_action_editor_insert_comment,
                new Intent(this, Feedback.class)));

        addSection(newSection(getString(R.string.about), R.drawable.ic_action_action_info_outline,
                new Intent(this, OpenSourceActivity.class)));


        addSection(newSection(getString(R.string.exit), R.drawable.ic_action_navigation_cancel, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection section) {

                // Turns off service focus, stops the filter service and cancels both the schedule
                // and the pending reset before finishing.
                settings.setServiceFocus(false);
                stopService(new Intent(BlueScreenFilter.this,
                        MainService.class));

                ScheduleServiceReceiver r = new ScheduleServiceReceiver();
                r.cancelSchedule(getApplicationContext());
                r.cancelReset(getApplicationContext());

                BlueScreenFilter.this.finish();
            }
        }));

        selectFirstSection();

        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
        // disable splash start app
        StartAppAd.disableSplash();

        // Kept for onResume, where it is passed to the interstitial manager, and cleared when the
        // exit dialog confirms.
        exitAdManager = new AdSessionManager(getApplicationContext());

        adManager = new InterstitialAdManager(this);

        settings.incrementOpenAppCount();
        
        RecommendService.getInstance().maybeSync(BlueScreenFilter.this);

	}



	/**
	 * Reorders the list so the current profile comes first: [A, B, C] with current C becomes [C,
	 * A, B]. If the current profile is missing, both stored JSON strings are logged and the stored
	 * order is kept.
	 */
	private void loadProfiles() {

		profiles = settings.getProfileList();
		currentProfile = settings.getCurrentProfile();

		int currentProfileIndex = AppUtils.indexOfApp(profiles, currentProfile);
		if (currentProfileIndex != -1) {
			profiles.remove(currentProfileIndex);
			profiles.add(0, currentProfile);
		} else {
			Log.v(this.toString(),
					"listProfileString :" + settings.getProfileListJson());
			Log.v(this.toString(),
					"profileCurrent :" + settings.getCurrentProfileJson());
			Log.e(this.toString(),
					"ERROR : profile current is not exist in listprofile");
		}

        // Removes the existing accounts so that a repeated call does not add duplicates.
        clearAccounts();

		Log.v(this.toString(), "all profile : ");
		for (int i = 0; i < profiles.size(); i++) {
			FilterProfile p = profiles.get(i);
			Log.v(this.toString(), p.packageName);

            int iconProfileId;
            // Icons alternate by index, with even ones using ic_profile_icon. Each shows the
            // upper-cased first character of packageName, which must not be empty for substring(0,
            // 1).
            if(i % 2 == 0){
                iconProfileId = R.drawable.ic_profile_icon;
            } else {
                iconProfileId = R.drawable.ic_profile_icon2;
            }
            addAccount(new MaterialAccount(getResources(), p.packageName, FilterConstants
                    .resolveDescription(getApplicationContext(), p.label),
					createIconBitmap(BlueScreenFilter.this,
                            iconProfileId, p.packageName.substring(0, 1).toUpperCase()),
					R.drawable.background)
			);
		}

		
		updateTitle(currentProfile);

	}
	
	/**
	 * Creates a bitmap from the given drawable with a single character overlayed on it
	 * 
	 * @param context The context used to load the resource
	 * @param backgroundId The id of the drawable resource
	 * @param text The text to overlay
	 * @return The overlayed bitmap or null
	 */
	public Bitmap createIconBitmap(Context context, int backgroundId, String text) {
		Bitmap bitmap = null;
		try {
			
	        // Get the bitmap from the image asset
			Bitmap src = BitmapFactory.decodeResource(context.getResources(), backgroundId);
	        // Decoded resource bitmaps may be immutable and Canvas needs a mutable one, hence the
	        // copy; a null config falls back to ARGB_8888.
	        bitmap = src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), true);

	        Canvas canvas = new Canvas(bitmap);

	        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        paint.setColor(Color.rgb(255, 255, 255));
			paint.setTextSize(24);
			paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
			
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			
			// Centres the text: on a 96-pixel square with 14 by 17 pixel bounds, x = (96 - 14) / 2
			// = 41 and the baseline y = (96 + 17) / 2 = 56.
			int x = (bitmap.getWidth() - bounds.width())/2;
			int y = (bitmap.getHeight() + bounds.height())/2;
			
			canvas.drawText(text, x, y, paint);
		}catch(Exception e) {
			// Any failure, such as decodeResource returning null, yields a null icon.
			bitmap = null;
		}
		
		return bitmap;
    }

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Looks the section up by its old title before replacing stopInText, so a changed
			// minutes setting shows; a missing section lands in the catch.
			getSectionByTitle(stopInText).setTitle(
					String.format(getResources().getString(R.string.stop_in_min), String.valueOf(settings
					.getStopInMinutes())));
			stopInText = String.format(getResources().getString(R.string.stop_in_min),
					String.valueOf(settings.getStopInMinutes()));

		} catch (Exception e) {

			Log.e(this.toString(),
					"ERROR update tile stop in fail " + e.getMessage());
		}

		if (adManager != null) {
			// The exit session is handed over before the interstitial manager resumes.
			adManager.onSessionChecked(exitAdManager);

			adManager.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishes when profile management was opened from the drawer.
		if(finishOnPause){
			finish();
		}
		if (adManager != null) {
			adManager.pause();
		}
	}

	@Override
	public void onAccountOpening(MaterialAccount account) {

        Log.v(this.toString(), "onAccountOpening");
		
	}

	@Override
	public void onChangeAccount(MaterialAccount account) {

        Log.v(this.toString(), "onChangeAccount");
		
		// The previous profile is read only for logging.
		FilterProfile profilePrevious = settings.getCurrentProfile();

		FilterPreferences pref = new FilterPreferences(getApplicationContext());
		// A running filter service is stopped and its schedule cancelled before the switch; unlike
		// exit, the pending reset is left in place.
		if (pref.isStatusService()) {

			settings.setServiceFocus(false);
			stopService(new Intent(this, MainService.class));

			ScheduleServiceReceiver r = new ScheduleServiceReceiver();
			r.cancelSchedule(getApplicationContext());

		}

		// Rebuilds the profile from the account's title and subtitle, the values loadProfiles gave
		// that account.
		FilterProfile profile = new FilterProfile(account.getTitle(), account.getSubTitle());
		// set new profile
		Log.v(this.toString(), "profilePrevious : " + profilePrevious.packageName);
		Log.v(this.toString(), "profileCurrent : " + profile.packageName);

		settings.setCurrentProfile(profile);

		updateTitle(profile);
		
        // A new HomeSection replaces the shown one, so the home screen is recreated after the
        // switch.
        HomeSection fragment = new HomeSection();

        // Show the home section again
        setFragment(fragment, this.getString(R.string.app_name));


	}
	
	private void updateTitle(FilterProfile profile){
		
		
		getToolbar().setTitleTextAppearance(getApplicationContext(), R.style.title);

		// The subtitle is the package name alone when there is no label; otherwise it is the
		// package name, a dash and the resolved description.
		if (profile.label == null || profile.label.isEmpty()) {
			getToolbar().setSubtitle(profile.packageName);
		} else {

			getToolbar().setSubtitle(profile.packageName + " - "
					+ FilterConstants.resolveDescription(getApplicationContext(), profile.label));
		}

        getToolbar().setSubtitleTextAppearance(getApplicationContext(), R.style.subtitle);
		
	}

	@Override
	public void onBackPressed() {
        // super is not called, so the activity can only be left through the dialog's exit
        // callback.
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.setCallback(new ExitDialog.ExitCallback() {
            @Override
            public void onExit() {
                exitAdManager.clearSession();
                // finishAndRemoveTask exists from API 21 and also removes the task from recents;
                // older versions just finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        });

        exitDialog.showRateOrRecommend();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adManager != null){
			// Releases the interstitial manager together with the activity.
			adManager.destroy();
		}
	}

}
