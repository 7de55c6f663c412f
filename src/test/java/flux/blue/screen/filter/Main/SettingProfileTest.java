/*
 * Drives the profile screen through its menu, dialogs and card list, and compares what is shown
 * with what AppSettings stores. Each test starts with "Default" and "Bed reading". The add helper
 * fills and confirms the add-profile dialog. tapCard clicks the card at a name's position in
 * shown. ok presses the positive button and drains the looper. stored reads names from settings
 * and shown reads them from the laid-out cards, and both are checked after every change.
 */
package flux.blue.screen.filter.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.model.FilterProfile;
import flux.blue.screen.filter.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen as the drawer opens it, over the two profiles MainApplication seeds. */
@RunWith(RobolectricTestRunner.class)
public class SettingProfileTest {

    private SettingProfile activity;
    private RecyclerView list;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingProfile.class).setup().visible().get();
        list = activity.findViewById(R.id.my_recycler_view);
    }

    /**
     * Drains the main looper so pending list updates land, then lays the list out at 480 by 1600
     * pixels so its cards exist as children. Names come back in on-screen order from the top.
     */
    private List<String> shown() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title_profile)).getText().toString());
        }
        return names;
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        // A profile's name is read from the packageName field of each stored FilterProfile.
        for (FilterProfile p : new AppSettings(activity).getProfileList()) {
            names.add(p.packageName);
        }
        return names;
    }

    private void add(String name) {
        // Opens the add dialog through the options menu item, then fills the two fields of the
        // newest AlertDialog. The description is a fixed word because no test checks it.
        shadowOf(activity).clickMenuItem(R.id.add_profile_menu);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_profile)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_description)).setText("evening");
        ok(dialog);
    }

    /**
     * Clicks the positive button, then idles the main looper so any work it posts has run before
     * the caller asserts.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the card of the named profile and returns the dialog it opens. */
    private AlertDialog tapCard(String name) {
        List<String> names = shown();
        // The index comes from shown, so the card must be on screen. For an absent name, indexOf
        // gives -1 and there is no card to click.
        list.getChildAt(names.indexOf(name)).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addingAProfileListsAndStoresIt() {
        add("Work");

        assertEquals(List.of("Default", "Bed reading", "Work"), stored());
        assertEquals(List.of("Default", "Bed reading", "Work"), shown());
    }

    @Test
    public void anEmptyNameAndAnExistingOneAreRefused() {
        // A blank name gets the required-name toast and an existing name gets the duplicate toast.
        // Neither changes the stored list or the shown list.
        add("  ");
        assertEquals(activity.getString(R.string.profile_is_required), ShadowToast.getTextOfLatestToast());
        add("Default");
        assertEquals(activity.getString(R.string.this_profile_does_exist), ShadowToast.getTextOfLatestToast());

        assertEquals(List.of("Default", "Bed reading"), stored());
        assertEquals(List.of("Default", "Bed reading"), shown());
    }

    @Test
    public void removingAProfileThatIsNotCurrentDropsIt() {
        AlertDialog dialog = tapCard("Bed reading");
        // Tapping a card that is not the current profile asks to remove it, and confirming drops
        // it from both settings and the list.
        assertEquals(activity.getString(R.string.message_remove_profile), shadowOf(dialog).getMessage().toString());
        ok(dialog);

        assertEquals(List.of("Default"), stored());
        assertEquals(List.of("Default"), shown());
    }

    @Test
    public void removingTheCurrentProfileIsRefused() {
        AlertDialog dialog = tapCard("Default");
        // For the current profile, "Default" here, the dialog says so instead, and confirming
        // leaves both lists unchanged.
        assertEquals(activity.getString(R.string.this_is_current_profile), shadowOf(dialog).getMessage().toString());
        ok(dialog);

        assertEquals(List.of("Default", "Bed reading"), stored());
        assertEquals(List.of("Default", "Bed reading"), shown());
    }

    @Test
    public void leavingReturnsToTheMainScreen() {
        // Back must start BlueScreenFilter and also finish this activity.
        activity.onBackPressed();

        assertEquals(BlueScreenFilter.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
