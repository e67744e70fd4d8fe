package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent SDK's consent store (the SDK and its consent server are not served
 * here): the status is kept in the app's SharedPreferences. With no server to ask, an update
 * answers the stored status (UNKNOWN when none is stored), and the location is unknown.
 */
public class ConsentInformation {

    private static final String KEY = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void reset() {
        preferences.edit().remove(KEY).apply();
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(KEY, consentStatus.name()).apply();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers at once from the stored status; the SDK asks its server first.
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString(KEY, ConsentStatus.UNKNOWN.name())));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Always true here; the SDK decides from its server's reply.
        return true;
    }
}
