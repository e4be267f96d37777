/*
 * Checks that a connected start stores the server's three link titles and packages in the default
 * preferences, and that a stored list is fetched again only once it is old enough.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LinksTest extends AppTestBase {

    @Test
    public void connectedStartStoresTheServersLinks() {
        start();
        SharedPreferences prefs = prefs();
        assertEquals("EUR to USD Converter", prefs.getString("title1", null));
        assertEquals("com.mobile.eurtousdconverter", prefs.getString("link1", null));
        assertEquals("XOF to EUR Converter", prefs.getString("title2", null));
        assertEquals("com.mobile.xoftoeurconverter", prefs.getString("link2", null));
        assertEquals("Unit Converter", prefs.getString("title3", null));
        assertEquals("com.mobile.unitconverter", prefs.getString("link3", null));
        // The launch time stored here is what the age check compares against.
        assertTrue(prefs.getLong("last_launch", 0) > 0);
    }

    @Test
    public void storedListIsFetchedAgainOnlyAfter30Days() {
        long now = System.currentTimeMillis();
        // At 30 days and 23 hours old the list still counts as recent, so no request goes to the
        // link path and the old title stays.
        prefs().edit().putString("title1", "Old").putLong("last_launch", now - TimeUnit.HOURS.toMillis(30 * 24 + 23)).apply();
        start();
        assertFalse(server.requests.contains("/api/link"));
        assertEquals("Old", prefs().getString("title1", null));

        // At 31 days the list is fetched and overwritten, so the limit lies between these two
        // ages.
        prefs().edit().putLong("last_launch", now - TimeUnit.DAYS.toMillis(31)).apply();
        start();
        assertTrue(server.requests.contains("/api/link"));
        assertEquals("EUR to USD Converter", prefs().getString("title1", null));
    }
}
