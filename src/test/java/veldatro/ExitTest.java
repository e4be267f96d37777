/*
 * Checks how the exit dialog opens, through back presses or the quit item, and what it shows: the
 * link titles stored in preferences, the rate and close buttons, and the cases with no stored
 * links or no network.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mobile.xfatognfconverter.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExitTest extends AppTestBase {

    @Test
    public void backTwiceOpensExitDialogWithTheStoredLinks() throws InterruptedException {
        ActivityMainMenu activity = start();
        // An empty third title hides the third link slot while the other two stay visible.
        prefs().edit().putString("title3", "").apply();
        activity.onBackPressed();
        // The first back press only shows the reminder toast.
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        // Pressed more than two seconds after the first, the next back press opens no dialog.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This press comes right after the previous one, so it opens the dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.findViewById(R.id.content)).startsWith("Thank you for using this app!"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.other_action).getVisibility());
        assertEquals("EUR to USD Converter", text(dialog.findViewById(R.id.trad1)));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.trad2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.trad3).getVisibility());

        // Tapping a link opens the store listing for the link1 package and closes the dialog.
        dialog.findViewById(R.id.trad1).performClick();
        assertEquals("market://details?id=com.mobile.eurtousdconverter", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_quit));
        dialog = ShadowDialog.getLatestDialog();
        // The rate button opens this app's own listing and leaves the activity running.
        dialog.findViewById(R.id.bt_rate).performClick();
        assertEquals("market://details?id=com.mobile.xfatognfconverter", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_quit));
        // Only the close button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogWithoutStoredLinksHidesTheLinkSection() {
        // With the server stopped, the start stores no links, so the dialog hides the link
        // section.
        server.stop();
        ActivityMainMenu activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_quit));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.other_action).getVisibility());
    }

    @Test
    public void offlineQuitFinishesAtOnce() {
        // With no network, quitting skips the dialog and finishes at once.
        offline();
        ActivityMainMenu activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_quit));
        assertTrue(activity.isFinishing());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
