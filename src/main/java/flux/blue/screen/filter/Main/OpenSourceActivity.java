package flux.blue.screen.filter.Main;

import android.os.Bundle;
import android.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsFragment;

import flux.blue.screen.filter.R;

/**
 * Shows open source library credits in a LibsFragment placed in frame_container.
 */
public class OpenSourceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensource);

        MainApplication.sendScreenView(this.getClass().getName());
        //Pass in the fields of every string (which is detected as library) from your R.strings. The lib detection uses the fields to detect the license.
        // These library identifiers are listed explicitly through withLibraries.
        String[] libraries = {"datetimepicker", "sunrisesunsetcalculator","acra","materialnavigationdrawer"};
        LibsFragment fragment = new LibsBuilder()
                .withFields(R.string.class.getFields())
                .withLibraries(libraries)
                .withVersionShown(true)
                .withLicenseShown(true)
                .fragment();
        FragmentManager fm = getFragmentManager();
        // replace swaps out any fragment already in the container, for example one restored after
        // recreation, so only one list is shown.
        fm.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();

    }

}
