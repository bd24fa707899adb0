/*
 * Callbacks a loader fires when an interstitial starts loading, loads, fails or closes.
 */
package dev.dev7.example.AdmobLoader;

import com.google.android.gms.ads.InterstitialAd;

public interface AdmobInterstitialLoadListener {
    void onLoadedAd(InterstitialAd interstitialAd);
    void onAdLoadingStart();
    void onFailToLoadAd();
    void onCloseAd();
}
