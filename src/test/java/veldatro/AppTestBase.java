/*
 * Shared fixture for the app tests. Before each test it writes a fresh rates file and copies the
 * links file into a new temporary directory. It then starts a MakerServer on that directory and
 * points the JVM's HTTP proxy at it, so the app's plain-HTTP requests land there. Subclasses drive
 * ActivityMainMenu on the Robolectric main looper with start, click and idle, and shape the device
 * state with offline and prefs.
 */
package veldatro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import devserver.MakerServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app from its launcher activity against the stand-in servers, on a copy of their data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Subclasses stop it to make the app's requests fail, or read its requests list to see which
     * paths were hit.
     */
    protected MakerServer server;
    protected File data;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new directory, so a writeRates call in one test never leaks into
        // another.
        data = Files.createTempDirectory("server").toFile();
        // With these rates 1 XAF is 9000 / 600 = 15 GNF, the ratio that ConvertTest relies on.
        writeRates("{\"USD\": 1.0, \"XAF\": 600.0, \"GNF\": 9000.0, \"EUR\": 0.9}", 0);
        Files.copy(Path.of("stubs/server/links.json"), data.toPath().resolve("links.json"));
        server = new MakerServer(0, data);
        // HttpURLConnection routes http requests for every host through these proxy properties, so
        // the app's rate URL reaches the local server unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port actually in use is read back from the server after it starts.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Background work runs at once; its results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
        // Restores the default locale that MenuTest switches to Germany, so later tests get US
        // formatting.
        Locale.setDefault(Locale.US);
    }

    /** Writes the server's rates, dated at the given time (0: now). */
    protected void writeRates(String rates, long date) throws Exception {
        File file = new File(data, "rates.json");
        Files.writeString(file.toPath(), rates);
        // Zero keeps the time of the write; RatesTest expects the chosen time to come back as the
        // update day on screen.
        if (date > 0) {
            file.setLastModified(date);
        }
    }

    /** Starts the launcher activity and runs the main looper past the start sequence. */
    protected static ActivityMainMenu start() {
        ActivityMainMenu activity = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
        // Eight seconds of looper time carry the start sequence past its 7 s wait.
        idle(8);
        return activity;
    }

    protected static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every posted or delayed task that falls
        // due within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.isNetworkAvailable return false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // Waiting one second after each click lets posted work and AsyncTask results run
            // before the next click or assertion.
            idle(1);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
