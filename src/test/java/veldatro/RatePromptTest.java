/*
 * Starts the app four times on the same preferences and checks that only the third start shows the
 * rating prompt, whose positive button opens the app's store listing.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RatePromptTest extends AppTestBase {

    @Test
    public void onlyTheThirdConnectedStartAsksForARating() {
        for (int startNumber = 1; startNumber <= 4; startNumber++) {
            ActivityMainMenu activity = start();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is also an AlertDialog, so the download's dialog must not count as
            // the prompt.
            boolean asked = latest.isShowing() && !(latest instanceof ProgressDialog);
            assertEquals("start " + startNumber, startNumber == 3, asked);
            if (asked) {
                assertEquals("XAF to GNF Converter", shadowOf(latest).getTitle().toString());
                assertEquals("If you enjoy this app, please rate it. It only takes a moment.", shadowOf(latest).getMessage().toString());
                latest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idling lets the button's handler start the store intent before the test reads
                // it.
                idle(1);
                assertEquals("market://details?id=com.mobile.xfatognfconverter", shadowOf(activity).getNextStartedActivity().getDataString());
            }
        }
    }
}
