/*
 * Keeps a single interstitial for the AC slot in static state, driven by AdmobManager. setActivity
 * stores the activity, unit id and load listener and marks the user present. load requests an ad
 * when none is loaded or loading, and show displays a loaded ad only while the user is present.
 * Callbacks relay load, failure and close events to the load listener, and a close also goes, with
 * TAG, to the listener from the most recent show.
 */
package dev.dev7.example.AdmobLoader;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdLoaderAC {

    /**
     * Passed to OnCloseAdListener.onCloseAd when the ad closes.
     */
    public static final String TAG = "IAL0";
    private static String idUnit;
    private static InterstitialAd interstitialAd;
    private static boolean isUserPresent = true;
    private static Activity activity;
    private static AdmobInterstitialLoadListener loadListener;
    private static OnCloseAdListener closeAdListener;

    /**
     * This two-argument form drops any earlier load listener.
     */
    public static void setActivity(Activity act, String unitId) {
        activity = act;
        idUnit = unitId;
        loadListener = null;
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

    /**
     * Also true while a request is in flight, which lets load avoid starting a second one.
     */
    public static boolean isAdLoadedOrLoading() {
        return interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading());
    }
    public static boolean isAdReadyToShow() {
        return interstitialAd != null  && interstitialAd.isLoaded();
    }


    /**
     * Needs an activity from setActivity first and otherwise returns without a request. Any
     * exception is printed and not rethrown.
     */
    public static void load() {
        try {
            if (activity != null) {
                MobileAds.initialize(activity);
                if( !isAdLoadedOrLoading() )
                    loadAdmobInterstitial();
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
            // A close reaches both listeners, the load listener first.
            public void onAdClosed() {
                super.onAdClosed();
                if (loadListener != null) {
                    loadListener.onCloseAd();
                }
                if(closeAdListener !=null) closeAdListener.onCloseAd(TAG);
            }
        });
        if (loadListener != null) {
            loadListener.onAdLoadingStart();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A null onClose clears the previous close listener. A show made while stopped is dropped
     * rather than deferred.
     */
    public static void show(OnCloseAdListener onClose) {
        closeAdListener = onClose;
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }

}
