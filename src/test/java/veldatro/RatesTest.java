/*
 * Checks how rates reach the provider: the bundled pair when the server is down on a first start,
 * a download at start and on refresh, and a failed refresh that keeps the stored rows and date.
 * Also checks the ratio sent to RatesActivity and the lines it shows.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.mobile.xfatognfconverter.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RatesTest extends AppTestBase {

    /**
     * Reads every row of the rates provider as a map from code to rate text; try-with-resources
     * closes the cursor.
     */
    static Map<String, String> storedRates() {
        Map<String, String> rates = new HashMap<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(RatesContract.RatesTable.CONTENT_URI, new String[]{"code", "rate"}, null, null, null)) {
            while (c.moveToNext()) {
                rates.put(c.getString(0), c.getString(1));
            }
        }
        return rates;
    }

    @Test
    public void firstStartOfflineFromServerConvertsWithBundledRates() {
        // With the server down the download fails, so only the two bundled rows exist.
        server.stop();
        ActivityMainMenu activity = start();
        assertEquals(Map.of("XAF", "565.42", "GNF", "8672.5"), storedRates());
        assertEquals("Rates update failed", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.button1);
        // The bundled ratio is 8672.5 / 565.42 ≈ 15.3382.
        assertEquals("15.3382", text(activity, R.id.txt_converted));
    }

    @Test
    public void startAndRefreshDownloadRatesAndFailureKeepsThem() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        // The file time sets the update day that the screen shows.
        writeRates("{\"USD\": 1.0, \"XAF\": 600.0, \"GNF\": 9000.0, \"EUR\": 0.9}", day.parse("04/03/2026").getTime());
        ActivityMainMenu activity = start();
        // Rates come back as the text storeRate wrote, so 600 reads as "600.0".
        assertEquals(Map.of("USD", "1.0", "XAF", "600.0", "GNF", "9000.0", "EUR", "0.9"), storedRates());
        assertEquals("Last update 04/03/2026", text(activity, R.id.last_update_txt));

        // This reply has only XAF and GNF, so the USD and EUR rows stay as they were.
        writeRates("{\"XAF\": 500.0, \"GNF\": 9000.0}", day.parse("05/03/2026").getTime());
        click(activity, R.id.action_refresh);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Last update 05/03/2026", text(activity, R.id.last_update_txt));
        click(activity, R.id.button1);
        // With XAF at 500 the ratio is 9000 / 500 = 18.
        assertEquals("18", text(activity, R.id.txt_converted));

        // A refresh that fails dismisses the dialog, shows the toast, and keeps both the rows and
        // the day on screen.
        server.stop();
        click(activity, R.id.action_refresh);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rates update failed", ShadowToast.getTextOfLatestToast());
        assertEquals("500.0", storedRates().get("XAF"));
        assertEquals("Last update 05/03/2026", text(activity, R.id.last_update_txt));
    }

    @Test
    public void ratesScreenShowsWhatTheDefaultRatioGives() {
        ActivityMainMenu activity = start();
        click(activity, R.id.image_view, R.id.buttonrates);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatesActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the XAF-to-GNF ratio of 15.
        assertEquals(15.0, intent.getDoubleExtra("lastRate", 0), 0);
        RatesActivity rates = Robolectric.buildActivity(RatesActivity.class, intent).setup().get();
        String list = text(rates, R.id.rates_list);
        // Each line is the amount × 15 with trailing zeros dropped.
        assertTrue(list, list.startsWith("1 = 15\n5 = 75\n10 = 150\n"));
        assertTrue(list, list.endsWith("\n10000 = 150000"));
    }
}
