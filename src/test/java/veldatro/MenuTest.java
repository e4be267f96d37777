/*
 * Checks the menu items: the consent item, which makes the next start ask for ads consent again,
 * and the items that open the developer page, the privacy policy and the rating page, including
 * the web fallback when no store app can take the rating link.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.mobile.xfatognfconverter.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class MenuTest extends AppTestBase {

    @Test
    public void consentItemForgetsTheChoiceSoTheFormShowsAgain() {
        // Under the German default locale the first start shows the consent alert; AppTestBase
        // restores US after the test.
        Locale.setDefault(Locale.GERMANY);
        start();
        // The consent is declined with the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);

        ActivityMainMenu second = start();
        StartTest.assertMainScreen(second);
        // The declined choice shows up as npa=1 in the extras that the ad log records.
        assertTrue(StartTest.adLog().contains("extras Bundle[{npa=1}]"));
        // The consent item forgets the stored answer, so the following start asks again.
        second.onOptionsItemSelected(new RoboMenuItem(R.id.nav_consent));

        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Ads consent", shadowOf(form).getTitle().toString());
    }

    @Test
    public void pageItemsOpenTheirPagesAndRateFallsBackToTheWeb() {
        ActivityMainMenu activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_others));
        assertEquals("https://play.google.com/store/apps/developer?id=DevStudio", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_policy));
        // The app name goes into the policy URL as the app parameter without encoding.
        assertEquals("http://devstudio.example/privacy_policy?app=XAF to GNF Converter", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_rate));
        assertEquals("market://details?id=com.mobile.xfatognfconverter", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no store app, only a browser handles the listing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, starting an activity needs a registered handler, so the
        // market link finds none and the app falls back.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // This browser accepts only http VIEW intents, so only the web listing can resolve.
        packageManager.addIntentFilterForActivity(browser, web);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_rate));
        assertEquals("http://play.google.com/store/apps/details?id=com.mobile.xfatognfconverter", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
