// Stand-in for AndroidX AppCompat's AppCompatActivity, with only the members this app calls;
// the work is handed on to the framework's Activity and its action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // A new wrapper each call; AppCompat returns one instance.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
