/*
 * Robolectric tests of the Feedback activity. One test signs in a device account, fills the form
 * with a unique message, ticks the logs box and sends, then polls the feedback endpoint until the
 * form it recorded matches. The other test feeds in a refused account permission and checks which
 * senders the form still offers.
 */
package flux.blue.screen.filter.Advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.kts.ServerCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The forms the server has recorded, one a line. */
    private static String recorded() throws Exception {
        try (InputStream in = new URL("https://service.example/api/kts/send_feedback").openStream()) {
            // The "\A" delimiter makes the whole response a single token, and an empty body
            // returns "" rather than throwing.
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void feedbackWithLogsReachesTheServer() throws Exception {
        // Granting GET_ACCOUNTS and adding one account gives the form an address to send from, and
        // that address begins the expected form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("user@mail.example", "com.google"));
        Feedback activity = Robolectric.buildActivity(Feedback.class).setup().get();
        // The nanoTime suffix makes the message unique, so a record left by an earlier run cannot
        // satisfy the check.
        final String message = "Too blue at night " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.feedback_body)).setText(message);
        ((CheckBox) activity.findViewById(R.id.checkbox_logs)).setChecked(true);

        activity.findViewById(R.id.send).performClick();

        // The activity closes as soon as Send is clicked, so the upload can only be checked
        // afterwards.
        assertTrue(activity.isFinishing());
        final String expected = "email=user@mail.example&title=Feedback Blue Screen Filter " + Build.MODEL
                + "&content=" + message;
        ServerCalls.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each call re-reads the whole record and URL-decodes it, so the match runs on
                // plain text rather than on encoded form fields.
                return URLDecoder.decode(recorded(), "UTF-8").contains(expected);
            }
        });
    }

    @Test
    public void refusedAccountPermissionOffersOnlyAnonymous() {
        Feedback activity = Robolectric.buildActivity(Feedback.class).setup().get();

        // The refusal is delivered straight to the callback with request code 3, so no permission
        // dialog is involved.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.GET_ACCOUNTS},
                new int[]{PackageManager.PERMISSION_DENIED});

        Spinner from = (Spinner) activity.findViewById(R.id.from);
        // Only one entry is left in the sender list once the account permission is refused.
        assertEquals(1, from.getCount());
        assertEquals("Anonymous", from.getItemAtPosition(0));
    }
}
