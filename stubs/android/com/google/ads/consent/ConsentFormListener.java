// Stand-in for the ads consent SDK's ConsentFormListener, under its short member names.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form was closed with a choice. */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed to load. */
    public void b(String errorDescription) {
    }

    /** The form was loaded. */
    public void c() {
    }

    /** The form was opened. */
    public void d() {
    }
}
