// Stand-in for AndroidX AppCompat's AlertDialog.Builder under the short member names this app
// calls; each hands on to the framework's AlertDialog.Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Title. */
        public Builder k(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public Builder f(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Negative button. */
        public Builder i(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Positive button. */
        public Builder g(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Show. */
        public android.app.AlertDialog l() {
            return builder.show();
        }
    }
}
