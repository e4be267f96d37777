/*
 * Fades a view in or out over DURATION milliseconds with a view property animation.
 */
package e6;

import android.view.View;

public class ViewUtils {
    private static final long DURATION = 300;

    public static void fadeIn(View view) {
        // Alpha drops to 0 before the view becomes visible, so it never appears at full opacity
        // before the fade starts.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION);
    }

    public static void fadeOut(final View view) {
        // GONE is set only in the end action, so the view keeps its space and stays drawn while it
        // fades.
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}
