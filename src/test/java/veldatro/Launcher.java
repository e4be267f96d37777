/*
 * Runs the app the way the system launches it, from the launch intent of its own package, and
 * prints the main screen's pair, result and update line. It serves the stubs/server data through a
 * MakerServer reached over the JVM HTTP proxy, as AppTestBase does. Unlike AppTestBase, it leaves
 * AsyncTask on its real background executor, so it must wait for the download in wall-clock time.
 */
package veldatro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.xfatognfconverter.R;

import devserver.MakerServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the system would, under Robolectric, with the stand-in servers on their data in
 * stubs/server, and prints the main screen. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        MakerServer server = new MakerServer(0, new File("stubs/server"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent names the activity the app registers as its launcher, so the
            // printed screen comes from whatever the app declares rather than from a fixed class.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Past the consent answer, the ad and its 7 s wait, then the rate download's dialog.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The download runs on a background thread here. Each round idles the looper so the
            // result can post, for up to 1000 rounds of 10 ms (about ten seconds) or until the
            // progress dialog closes.
            for (int i = 0; i < 1000 && dialog != null && dialog.isShowing(); i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("From:   " + text(activity, R.id.amount_txt1) + "  " + text(activity, R.id.currency_type1));
            System.out.println("To:     " + text(activity, R.id.amount_txt2) + "  " + text(activity, R.id.currency_type2));
            System.out.println("Result: " + text(activity, R.id.txt_converted));
            System.out.println(text(activity, R.id.last_update_txt));
        } finally {
            // Stopped in finally, so a failed lookup or cast still frees the port.
            server.stop();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
