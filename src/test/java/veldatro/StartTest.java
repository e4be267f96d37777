/*
 * Robolectric tests that start ActivityMainMenu and follow it from the progress overlay to the
 * currency screen: outside the EEA an interstitial is loaded with empty extras and then shown, in
 * Germany a consent dialog comes first, and offline no ad is requested.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.mobile.xfatognfconverter.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    /**
     * Joins the messages logged under the tag Ads, where InterstitialAd writes its load line with
     * the request extras and its show line.
     */
    static String adLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /**
     * Every start must end here: overlay gone, content fully opaque, and the XAF to GNF pair.
     */
    static void assertMainScreen(ActivityMainMenu activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_progress).getVisibility());
        View content = activity.findViewById(R.id.activity_main);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1f, content.getAlpha(), 0f);
        assertEquals("XAF", text(activity, R.id.amount_txt1));
        assertEquals("CFA Franc", text(activity, R.id.currency_type1));
        assertEquals("GNF", text(activity, R.id.amount_txt2));
        assertEquals("Guinean franc", text(activity, R.id.currency_type2));
    }

    @Test
    public void outsideEeaShowsPersonalizedAdThenMainScreen() {
        ActivityMainMenu activity = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_progress).getVisibility());
        // AdRequest prints empty extras as Bundle[{}], so no npa key was sent: personalized ads,
        // loaded but not yet shown.
        idle(2);
        assertTrue(adLog().contains("extras Bundle[{}]"));
        assertFalse(adLog().contains("Showing"));
        idle(6);
        assertTrue(adLog().contains("Showing interstitial"));
        assertMainScreen(activity);
        assertEquals(R.drawable.cfa, shadowOf(((ImageView) activity.findViewById(R.id.country_flag1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.guinean, shadowOf(((ImageView) activity.findViewById(R.id.country_flag2)).getDrawable()).getCreatedFromResId());
        assertTrue(text(activity, R.id.last_update_txt).startsWith("Last update "));
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_consent).isVisible());
    }

    @Test
    public void insideEeaAsksConsentThenShowsMainScreen() {
        // DE is in ConsentInformation's EEA list, so the consent form opens while the progress
        // overlay stays up.
        Locale.setDefault(Locale.GERMANY);
        ActivityMainMenu activity = start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_progress).getVisibility());
        // In ConsentForm the negative button is Non-personalized ads, so this stores
        // NON_PERSONALIZED.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertMainScreen(activity);
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_consent).isVisible());
    }

    @Test
    public void offlineShowsMainScreenAtOnce() {
        offline();
        ActivityMainMenu activity = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
        idle(1);
        assertMainScreen(activity);
        // InterstitialAd.load logs before checking the network, so an empty log means no ad was
        // requested offline.
        assertEquals("", adLog());
    }
}
