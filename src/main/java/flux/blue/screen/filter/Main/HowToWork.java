/*
 * Shows the how-to-work layout with a banner ad. onCreate reports a screen view and loads a banner
 * into mainAdViewLayout, and resume, pause and destroy are forwarded to the banner manager so the
 * ad follows the activity lifecycle; each call is skipped while the manager is null.
 */
package flux.blue.screen.filter.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.Advertisement.ads.BannerAdManager;

public class HowToWork extends AppCompatActivity {
	private BannerAdManager adBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_work);

		MainApplication.sendScreenView(getClass().getName());

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.mainAdViewLayout);
		adBanner = new BannerAdManager(this, bannerLayout);
		adBanner.loadBanner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adBanner != null) {
			adBanner.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adBanner != null) {
			adBanner.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adBanner != null) {
			adBanner.destroy();
		}
	}


}
