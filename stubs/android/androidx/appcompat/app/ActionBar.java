// Stand-in for AndroidX AppCompat's ActionBar under the short member names this app calls;
// each hands on to the framework's ActionBar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Display home as up. */
    public void r(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Home button enabled. */
    public void u(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    /** Show title. */
    public void t(boolean enabled) {
        actionBar.setDisplayShowTitleEnabled(enabled);
    }
}
