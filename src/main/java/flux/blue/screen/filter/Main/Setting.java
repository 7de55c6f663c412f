/*
 * Hosts SettingsFragment as the whole content. The transaction runs only on a fresh start, because
 * after recreation the fragment manager restores the fragment it already has.
 */
package flux.blue.screen.filter.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The settings screen: shows SettingsFragment.
 */
public class Setting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
