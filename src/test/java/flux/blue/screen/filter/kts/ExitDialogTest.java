package flux.blue.screen.filter.kts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import flux.blue.screen.filter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void offersTheCachedNewApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerCalls.sync(activity);

        new ExitDialog(activity).showRateOrRecommend();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.try_our_new_app), shadowOf(dialog).getTitle().toString());
        assertEquals("Night Clock", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
