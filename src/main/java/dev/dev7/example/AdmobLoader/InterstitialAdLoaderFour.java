/*
 * Manages one interstitial through static state. setActivity records the activity, unit id and
 * load listener. load initializes the SDK and requests an ad unless one is already loaded or
 * loading. show puts a loaded ad on screen while the presence flag from onStart and onStop is set.
 * Load, failure and close events reach the load listener, and closes also reach the close listener
 * from the latest show, together with TAG.
 */
package dev.dev7.example.AdmobLoader;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdLoaderFour {

    public static final String TAG = "IAL4";
    /**
     * Unit id used by the next request; changing it does not affect an ad that is already loaded
     * or loading.
     */
    private static String idUnit;

    private static InterstitialAd interstitialAd;
    private static boolean isUserPresent = true;

    private static Activity activity;
    private static AdmobInterstitialLoadListener loadListener;
    private static OnCloseAdListener closeAdListener;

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
        // Replacing the listener here also redirects callbacks of an in-flight request, since the
        // callbacks read this field when they fire.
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
    /**
     * Counts loaded ads only; an ad whose request is still in flight is not ready.
     */
    public static boolean isAdReadyToShow() {
        return interstitialAd != null  && interstitialAd.isLoaded();
    }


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
        // Called directly, this skips the loaded-or-loading check in load and discards any current
        // ad.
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
                if (loadListener != null) loadListener.onFailToLoadAd();
            }
            public void onAdClosed() {
                super.onAdClosed();
                if (loadListener != null) loadListener.onCloseAd();
                if(closeAdListener !=null) closeAdListener.onCloseAd(TAG);
            }
        });
        if (loadListener != null) loadListener.onAdLoadingStart();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores onClose first, so a later close reports to it even when this call shows nothing.
     */
    public static void show(OnCloseAdListener onClose) {
        closeAdListener = onClose;
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }

}
