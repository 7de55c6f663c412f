/*
 * Shows the exit dialog after the start-up sync has cached the recommended apps, and expects it to
 * offer the new app. The dialog title must be the try_our_new_app string, and the view with id
 * title must show the cached app's name. Pressing the positive button must call the ExitCallback
 * and close the dialog.
 */
package flux.blue.screen.filter.kts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import flux.blue.screen.filter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void offersTheCachedNewApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sync fills the cache the dialog reads, so it has to finish before
        // showRateOrRecommend is called.
        ServerCalls.sync(activity);

        // A one-element array lets the anonymous callback set a flag that the test reads back
        // afterwards.
        final boolean[] exited = {false};
        new ExitDialog(activity).setCallback(new ExitDialog.ExitCallback() {
            @Override
            public void onExit() {
                exited[0] = true;
            }
        }).showRateOrRecommend();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.try_our_new_app), dialog.getTitleView().getText().toString());
        assertEquals("Night Clock", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // The positive button, "Exit", closes the dialog and exits.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Draining the looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
        assertFalse(dialog.isShowing());
    }
}
