/*
 * Checks both paths of updateColorFilter. With status 0, colour and dim come from the natural
 * level: 800 gives alpha 24, the 2200 entry of FilterConstants.colorTemperatures, and dim 32. With
 * status 1, the stored alpha 100 and dim 50 are used as stored. A stored temperature of 2000,
 * however, selects the 3000 entry, so the stored value is not the table key itself.
 */
package flux.blue.screen.filter.prefs;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import flux.blue.screen.filter.Main.FilterConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterPreferencesTest {

    /**
     * Builds the expected colour from the table's colour string with its alpha replaced. For
     * example, alpha 24 over the 2200 entry keeps that entry's red, green and blue.
     */
    private static int argb(int alpha, String colour) {
        int c = Color.parseColor(colour);
        return Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c));
    }

    @Test
    public void naturalModeDerivesAlphaDimAndColourFromTheNaturalLevel() {
        FilterPreferences pref = new FilterPreferences(RuntimeEnvironment.getApplication(), "natural");
        pref.setStatusFilter(0);
        pref.setFilterNatural(800);

        pref.updateColorFilter();

        assertEquals(argb(24, FilterConstants.colorTemperatures.get(2200)), pref.getColor());
        assertEquals(32, pref.getDimAmount());
    }

    @Test
    public void advancedModeUsesTheStoredAlphaDimAndTemperature() {
        FilterPreferences pref = new FilterPreferences(RuntimeEnvironment.getApplication(), "advanced");
        pref.setStatusFilter(1);
        pref.setColorTemperature(2000);
        pref.setAlpha(100);
        pref.setDim(50);

        pref.updateColorFilter();

        assertEquals(argb(100, FilterConstants.colorTemperatures.get(3000)), pref.getColor());
        assertEquals(50, pref.getDimAmount());
    }
}
