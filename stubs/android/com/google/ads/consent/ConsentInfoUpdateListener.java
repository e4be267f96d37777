// Stand-in for the ads consent SDK's ConsentInfoUpdateListener, under its short member names.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent status was updated. */
    void a(ConsentStatus consentStatus);

    /** The update failed. */
    void b(String reason);
}
