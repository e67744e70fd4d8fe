package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's AdMob adapter (the SDK is not served here): only the key under
 * which an AdRequest keeps the network's extras.
 */
public class AdMobAdapter {
}
