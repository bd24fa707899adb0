/*
 * Holds one Google Mobile Ads interstitial in static fields. setActivity supplies the activity,
 * unit id and load listener, load starts a request unless an ad is already loaded or loading, and
 * show displays a loaded ad while the user is present. Ad events go to the load listener, and a
 * close also goes to the listener from the latest show call. Because all state is static, this
 * class has one ad and one set of listeners per process.
 */
package dev.dev7.example.AdmobLoader;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdLoader {

    public static final String TAG = "IAL0";
    private static String idUnit;
    private static InterstitialAd interstitialAd;
    /**
     * Starts true and is toggled by onStart and onStop; show refuses while it is false.
     */
    private static boolean isUserPresent = true;
    private static Activity activity;
    private static AdmobInterstitialLoadListener loadListener;
    private static OnCloseAdListener closeAdListener;

    /**
     * Clears any earlier load listener and marks the user present.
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

    public static boolean isAdLoadedOrLoading() {
        return interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading());
    }
    public static boolean isAdReadyToShow() {
        return interstitialAd != null  && interstitialAd.isLoaded();
    }


    /**
     * Does nothing until setActivity has provided an activity. Exceptions from initialization or
     * from the request are printed and swallowed.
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
        // A fresh ad object replaces any previous one on each call. The callbacks below read the
        // listener fields when they fire, so listeners set after this call still receive them.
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
        if (loadListener != null) {
            loadListener.onAdLoadingStart();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The close listener is stored even when nothing is shown, so it receives the close of a later
     * shown ad.
     */
    public static void show(OnCloseAdListener onClose) {
        closeAdListener = onClose;
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }

}
