package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (the SDK is not served here): AdView calls it when its
 * placeholder ad is opened and closed.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
