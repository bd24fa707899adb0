/*
 * Static single-ad interstitial holder for the AD slot. It is configured with setActivity,
 * requests with load and displays with show. load skips the request when the current ad is loaded
 * or loading. show needs a loaded ad plus the presence flag that onStart and onStop toggle.
 * Callbacks go to whichever load listener is stored when they fire, and closes also go, tagged
 * with TAG, to the close listener from the last show.
 */
package dev.dev7.example.AdmobLoader;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdLoaderAD {

    public static final String TAG = "IAL1";
    private static String idUnit;
    /**
     * Replaced on every loadAdmobInterstitial call. It is null until the first such call, which
     * makes both readiness checks false.
     */
    private static InterstitialAd interstitialAd;
    private static boolean isUserPresent = true;
    private static Activity activity;
    private static AdmobInterstitialLoadListener loadListener;
    private static OnCloseAdListener closeAdListener;

    public static void setActivity(Activity act, String unitId) {
        activity = act;
        idUnit = unitId;
        loadListener = null;
        // Re-marks the user present, so a slot configured after onStop can show again.
        onStart();
    }
    public static void setActivity(Activity act, String unitId, AdmobInterstitialLoadListener listener) {
        activity = act;
        idUnit = unitId;
        loadListener = listener;
        onStart();
    }
    public static void setAdmobListener(AdmobInterstitialLoadListener listener){
        loadListener = listener;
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
     * MobileAds.initialize runs on every call that has an activity, even when the request itself
     * is skipped.
     */
    public static void load() {
        try {
            if (activity != null) {
                MobileAds.initialize(activity);
                if( !isAdLoadedOrLoading() ) loadAdmobInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAdmobInterstitial() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(idUnit);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if (loadListener != null) {
                    loadListener.onLoadedAd(interstitialAd);
                }
            }
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                if (loadListener != null) {
                    loadListener.onFailToLoadAd();
                }
            }
            public void onAdClosed() {
                super.onAdClosed();
                if (loadListener != null) {
                    loadListener.onCloseAd();
                }
                if(closeAdListener !=null) closeAdListener.onCloseAd(TAG);
            }
        });
        // The loading-start callback fires before the request is issued, so listeners see it ahead
        // of any load or failure result.
        if (loadListener != null) loadListener.onAdLoadingStart();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only displays a loaded ad while the user is present. Otherwise the call's only effect is
     * replacing the close listener.
     */
    public static void show(OnCloseAdListener onClose) {
        closeAdListener = onClose;
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }

}
