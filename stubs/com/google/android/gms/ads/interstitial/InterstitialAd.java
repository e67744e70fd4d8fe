package com.google.android.gms.ads.interstitial;

/**
 * Stand-in for the ad SDK's interstitial ad (the SDK is not served here): only a field type.
 */
public abstract class InterstitialAd {
}
