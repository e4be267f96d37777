// Stand-in for the ads SDK's FullScreenContentCallback, under its short member names.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was clicked. */
    public void a() {
    }

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad recorded an impression. */
    public void d() {
    }

    /** The ad was shown. */
    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
