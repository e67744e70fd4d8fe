package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's form listener (the SDK is not served here): ConsentForm tells
 * it when the form is loaded, opened and closed.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String errorDescription) {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
