/*
 * Two static helpers for activities: one tints the status bar from a color resource, and the other
 * reports whether the device has a connected active network.
 */
package e6;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

public class AppUtils {

    public static void setSystemBarColor(Activity activity, int colorRes) {
        // The flag has to be set for setStatusBarColor to show, since the window paints the status
        // bar background itself only when the flag is on.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which makes the method return false; the tests'
        // offline helper clears the network to reach this case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
