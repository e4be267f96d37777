// Stand-in for the ads consent SDK's ConsentInformation, with only the members this app calls.
// No consent server is asked: the choice is kept in the app's preferences, and whether a
// user is in the EEA is decided from the default locale's country.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");
    private static final String KEY_STATUS = "consent_status";
    private static ConsentInformation instance;

    private final Context context;
    private final List<String> testDevices = new ArrayList<>();

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** The one instance for the application. */
    public static synchronized ConsentInformation getInstance(Context context) {
        // Replaced when the application context changes; the SDK keeps its first instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    /** Requests the consent status; the listener is answered on the main looper. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // publisherIds is ignored; the SDK sends it to its consent server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onFailedToUpdateConsentInfo("Could not reach the consent server: no network");
                } else {
                    listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences().getString(KEY_STATUS, ConsentStatus.UNKNOWN.name())));
                }
            }
        });
    }

    /** Whether the request comes from the EEA. */
    public boolean isRequestLocationInEeaOrUnknown() {
        // An unknown or unlisted country gives false here, while the SDK also answers true when
        // the location is unknown.
        return EEA_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    /** Forgets the stored choice. */
    public void reset() {
        preferences().edit().remove(KEY_STATUS).apply();
    }

    void store(ConsentStatus status) {
        preferences().edit().putString(KEY_STATUS, status.name()).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("ads_consent", Context.MODE_PRIVATE);
    }
}
