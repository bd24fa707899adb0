package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (the SDK is not used here; see InterstitialAd).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
