/*
 * Tests FilterConstants.isWithinSchedule at the millisecond edges of today, measured against the
 * moment the test runs. A window inside one day holds between its start and its end. A window
 * whose start comes after its end wraps across midnight. Start and end on different dates do not
 * hold.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterConstantsTest {

    /** Today at the given time of day. */
    private static Calendar today(int hour, int minute, int second, int millisecond) {
        // The calendar keeps today's date, and only the time-of-day fields are replaced.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, millisecond);
        return c;
    }

    @Test
    public void windowInsideTheDayHoldsOnlyBetweenStartAndEnd() {
        assertTrue(FilterConstants.isWithinSchedule(today(0, 0, 0, 0), today(23, 59, 59, 999)));
        // This window is one millisecond wide at midnight, so the current time falls outside it.
        assertFalse(FilterConstants.isWithinSchedule(today(0, 0, 0, 0), today(0, 0, 0, 1)));
    }

    @Test
    public void windowAcrossMidnightHoldsOutsideEndToStart() {
        // With the start 1 ms after the end, the window wraps and covers every moment of the day
        // except the first millisecond.
        assertTrue(FilterConstants.isWithinSchedule(today(0, 0, 0, 1), today(0, 0, 0, 0)));
        // Here the wrapped window covers only the day's last and first milliseconds, so the
        // current time falls outside it.
        assertFalse(FilterConstants.isWithinSchedule(today(23, 59, 59, 999), today(0, 0, 0, 0)));
    }

    @Test
    public void startAndEndOnDifferentDatesNeverHold() {
        Calendar end = today(23, 59, 59, 999);
        // Moving the end to tomorrow leaves the times of day unchanged and only changes the date.
        end.add(Calendar.DATE, 1);
        assertFalse(FilterConstants.isWithinSchedule(today(0, 0, 0, 0), end));
    }
}
