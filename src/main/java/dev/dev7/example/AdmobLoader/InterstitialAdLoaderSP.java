/*
 * Loads and shows one AdMob interstitial through static fields, so one ad, activity, ad unit id
 * and listener set serve the whole app for this class. Call setActivity, then load: load
 * initializes the SDK and requests an ad only when none is loaded or loading. The SDK's AdListener
 * sends load, failure and close events to the load listener, and close events also to the listener
 * given to show. onStart and onStop control a presence flag that show checks.
 */
package dev.dev7.example.AdmobLoader;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdLoaderSP {

    /**
     * Passed to OnCloseAdListener.onCloseAd whenever this class's ad is closed.
     */
    public static final String TAG = "IAL2";
    /**
     * Replaced by each loadAdmobInterstitial call and null before the first one; the status checks
     * return false on null.
     */
    private static InterstitialAd interstitialAd;
    private static Activity activity;
    private static AdmobInterstitialLoadListener loadListener;
    /**
     * Initially true and set true by each setActivity; when false, show displays nothing.
     */
    private static boolean isUserPresent = true;
    /**
     * Persists after show returns, so it also receives the close event of a later ad, even if that
     * show displayed nothing.
     */
    private static OnCloseAdListener closeAdListener;
    private static String idUnit;

    public static void setActivity(Activity _activity, String idAdsUnit) {
        activity = _activity;
        idUnit = idAdsUnit;
        // The two-argument overload clears the old load listener, so events from a request already
        // in flight are lost until setAdmobListener is called.
        loadListener = null;
        onStart();
    }

    public static void setActivity(Activity _activity, String idAdsUnit, AdmobInterstitialLoadListener admobInterstitialLoadListener) {
        activity = _activity;
        idUnit = idAdsUnit;
        loadListener = admobInterstitialLoadListener;
        onStart();
    }

    public static void setAdmobListener(AdmobInterstitialLoadListener admobInterstitialLoadListener) {
        loadListener = admobInterstitialLoadListener;
    }

    public static void onStart() {
        isUserPresent = true;
    }

    public static void onStop() {
        isUserPresent = false;
    }

    public static boolean isAdLoadedOrLoading() {
        return interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading());
    }

    public static boolean isAdReadyToShow() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }


    /**
     * Silent no-op while activity is null, so setActivity must precede it; exceptions are printed,
     * not rethrown.
     */
    public static void load() {
        try {
            if (activity != null) {
                MobileAds.initialize(activity);
                // Skipping the request while an ad is loaded or loading keeps repeated calls from
                // replacing a pending ad.
                if (!isAdLoadedOrLoading()) {
                    loadAdmobInterstitial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAdmobInterstitial() {
        // Unlike load, this always builds a new ad. The callbacks read the static listener fields
        // only when events fire, so listeners set after the request still receive its events.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(idUnit);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (loadListener != null) {
                    loadListener.onLoadedAd(interstitialAd);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The SDK error code i is discarded.
                if (loadListener != null) {
                    loadListener.onFailToLoadAd();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The load listener is told of the close first, then the show caller with TAG;
                // nothing starts a new request, so load must be called again.
                if (loadListener != null) {
                    loadListener.onCloseAd();
                }
                if (closeAdListener != null) {
                    closeAdListener.onCloseAd(TAG);
                }
            }
        });
        // Fires before loadAd so the listener learns that loading started before any outcome is
        // reported.
        if (loadListener != null) {
            loadListener.onAdLoadingStart();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(OnCloseAdListener _closeAdListener) {
        closeAdListener = _closeAdListener;
        // Example: if onStop ran last, isUserPresent is false, so a loaded ad is not shown and no
        // callback happens.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }

}
