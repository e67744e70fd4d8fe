package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's listener (the SDK is not served here): told the consent status
 * that ConsentInformation finds.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
