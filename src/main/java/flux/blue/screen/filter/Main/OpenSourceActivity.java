package flux.blue.screen.filter.Main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.ui.LibsFragment;

import flux.blue.screen.filter.R;

/**
 * Shows open source library credits in a LibsFragment placed in frame_container.
 */
public class OpenSourceActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensource);

        MainApplication.sendScreenView(this.getClass().getName());
        Bundle bundle = new Bundle();
        //Pass in the fields of every string (which is detected as library) from your R.strings. The lib detection uses the fields to detect the license.
        bundle.putStringArray("ABOUT_LIBRARIES_FIELDS", Libs.toStringArray(R.string.class.getFields()));
        // These library identifiers are listed explicitly under ABOUT_LIBRARIES_LIBS.
        String[] libraries = {"datetimepicker", "sunrisesunsetcalculator","acra","materialnavigationdrawer"};
        bundle.putStringArray("ABOUT_LIBRARIES_LIBS", libraries);
        bundle.putBoolean("ABOUT_LIBRARIES_VERSION", true);
        bundle.putBoolean("ABOUT_LIBRARIES_LICENSE", true);
        LibsFragment fragment = new LibsFragment();
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // replace swaps out any fragment already in the container, for example one restored after
        // recreation, so only one list is shown.
        fm.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();

    }

}
