/*
 * Simulates a boot with the filter service marked running and a 22-to-6 schedule stored through
 * FilterPreferences, then drains the main looper so the receiver's work finishes. It expects
 * MainService to be started and exactly two alarms to be scheduled.
 */
package flux.blue.screen.filter.Schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import flux.blue.screen.filter.Main.MainService;
import flux.blue.screen.filter.prefs.FilterPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootWithACustomScheduleRestartsTheServiceAndSetsBothAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        FilterPreferences prefs = new FilterPreferences(app);
        // Filter time 2 is the value this test pairs with a custom schedule. Start hour 22 and end
        // hour 6 cross midnight.
        prefs.setStatusService(true);
        prefs.setFilterTime(2);
        prefs.setHourStart(22);
        prefs.setHourEnd(6);

        // The boot broadcast goes out through the application. The asserts read what was started
        // and scheduled only after the looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();

        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
