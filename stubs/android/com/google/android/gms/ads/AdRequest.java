// Stand-in for the ads SDK's AdRequest: it carries the network extras, such as npa=1 for
// non-personalized ads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return extras.toString();
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        /**
         * adapterClass is ignored; the SDK files extras under each adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
