/*
 * Static entry point that reads interstitial unit ids from ApplicationHelper and passes each one,
 * with the activity and a listener, to its own static loader class. It later shows whichever of
 * those slots holds a loaded ad. Each slot keeps a single ad, so setActivity followed by load
 * replaces that slot's activity, unit id and listener before the request. onStart and onStop fan
 * out a presence flag to all five slots. isAdmobActive and canSplashShowAd gate ad use on
 * ApplicationHelper flags.
 */
package dev.dev7.example.AdmobLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.Validator;

public class AdmobManager {
    /**
     * The slot is touched only when Validator.isValid accepts the unit id. A null activity skips
     * setActivity, so the slot reuses the activity, id and listener it was given earlier. With
     * none ever set, InterstitialAdLoaderAC.load returns without making a request.
     */
    public static void loadAC(final Activity context, AdmobInterstitialLoadListener listener) {
        String unitId = ApplicationHelper.getAdmobInterstitialAC(context);
        if (Validator.isValid(unitId)) {
            if (context != null) {
                InterstitialAdLoaderAC.setActivity(context,unitId, listener);
            }
             InterstitialAdLoaderAC.load();
        }
    }
    /**
     * Passes nulls, so this relies on earlier setActivity state as described for the full
     * overload.
     */
    public static void loadAC() {
        loadAC(null,null);
    }
    public static void loadAC(Activity context) {
        loadAC(context,null);
    }
    /**
     * Same flow against InterstitialAdLoaderAD; a non-null activity also replaces the listener
     * that slot held before.
     */
    public static void loadAD(final Activity context, AdmobInterstitialLoadListener listener) {
        String unitId = ApplicationHelper.getAdmobInterstitialAD(context);
        if (Validator.isValid(unitId)) {
            if (context != null) {
                InterstitialAdLoaderAD.setActivity(context,unitId, listener);
            }
            InterstitialAdLoaderAD.load();
        }
    }
    public static void loadAD() {
        loadAD(null,null);
    }
    public static void loadAD(Activity context) {
        loadAD(context,null);
    }
    /**
     * Same flow for InterstitialAdLoaderSP, which has no shorter overloads here.
     */
    public static void loadSP(final Activity context, AdmobInterstitialLoadListener listener) {
        String unitId = ApplicationHelper.getAdmobInterstitialSP(context);
        if (Validator.isValid(unitId)) {
            if (context != null) {
                InterstitialAdLoaderSP.setActivity(context,unitId, listener);
            }
            InterstitialAdLoaderSP.load();
        }
    }
    /**
     * Requests both pre slots independently, each with a null listener, so nothing is told when
     * they load or fail. A rejected first id does not stop the second request. Readiness is
     * checked later through isForeignReadyToShow.
     */
    public static void preLoadForeign(final Activity context) {
        Log.e("ghost", "preLoadForeign");
        String preOneUnitId = ApplicationHelper.getAdmobInterstitialPreOne(context);
        if (Validator.isValid(preOneUnitId)) {
            if (context != null) {
                InterstitialAdLoaderPreOne.setActivity(context,preOneUnitId, null);
            }
            InterstitialAdLoaderPreOne.load();
        }
        String preTwoUnitId = ApplicationHelper.getAdmobInterstitialPreTwo(context);
        if (Validator.isValid(preTwoUnitId)) {
            if (context != null) {
                InterstitialAdLoaderPreTwo.setActivity(context,preTwoUnitId, null);
            }
            InterstitialAdLoaderPreTwo.load();

        }
    }
    public static void log() {
    }
    /**
     * True when either pre slot reports a loaded ad; the order of the checks does not change the
     * result.
     */
    public static boolean isForeignReadyToShow() {
        if (InterstitialAdLoaderPreOne.isAdReadyToShow()) {
            return true;
        }
        if (InterstitialAdLoaderPreTwo.isAdReadyToShow()) {
            return true;
        }
        return false;
    }
    /**
     * Makes the same requests as preLoadForeign and differs only in what it logs.
     */
    public static void loadForeign(final Activity context) {
        String preOneUnitId = ApplicationHelper.getAdmobInterstitialPreOne(context);
        if (Validator.isValid(preOneUnitId)) {
            if (context != null) {
                InterstitialAdLoaderPreOne.setActivity(context,preOneUnitId, null);
            }
            InterstitialAdLoaderPreOne.load();
            Log.e("teta", "load foreign start");
        }
        String preTwoUnitId = ApplicationHelper.getAdmobInterstitialPreTwo(context);
        if (Validator.isValid(preTwoUnitId)) {
            if (context != null) {
                InterstitialAdLoaderPreTwo.setActivity(context,preTwoUnitId, null);
            }
            InterstitialAdLoaderPreTwo.load();
            Log.e("teta", "load foreign start");
        }
    }
    /**
     * Shows at most one ad, trying slots in a fixed priority: PreOne, AD, AC, SP, then PreTwo.
     * Only the first slot whose isAdReadyToShow is true is called, and no other slot is tried
     * afterwards. If no slot is ready, the listener is never passed on, so its onCloseAd never
     * fires.
     */
    public static void showInterstitialAd(OnCloseAdListener listener) {
            if (InterstitialAdLoaderPreOne.isAdReadyToShow()) {
                InterstitialAdLoaderPreOne.show(listener);
                Log.e("foeign","showThree");
            }  else if (InterstitialAdLoaderAD.isAdReadyToShow()) {
                InterstitialAdLoaderAD.show(listener);
                Log.e("foeign","showFour");
            } else if (InterstitialAdLoaderAC.isAdReadyToShow()) {
                InterstitialAdLoaderAC.show(listener);
                Log.e("foeign","showZero");
            } else if (InterstitialAdLoaderSP.isAdReadyToShow()) {
                InterstitialAdLoaderSP.show(listener);
                Log.e("foeign","showOne");
            }
            else if (InterstitialAdLoaderPreTwo.isAdReadyToShow()) {
                InterstitialAdLoaderPreTwo.show(listener);
                Log.e("foeign","showTwo");
            }
    }
    /**
     * Limited to the two pre slots, with the first preferred. With neither ready, nothing happens
     * and the listener is dropped.
     */
    public static void showForeignInterstitial(OnCloseAdListener listener) {
            if (InterstitialAdLoaderPreOne.isAdReadyToShow()) {
                InterstitialAdLoaderPreOne.show(listener);
            }
            else if (InterstitialAdLoaderPreTwo.isAdReadyToShow()) {
                InterstitialAdLoaderPreTwo.show(listener);
            }
    }
    /**
     * Requires both the active flag and an app id that Validator.isValid accepts.
     */
    public static boolean isAdmobActive(Context context) {
        return (ApplicationHelper.getIsAdmobActive(context) && Validator.isValid(ApplicationHelper.getAdmobAppId(context)));
    }
    /**
     * Splash ads additionally need the splash flag on top of isAdmobActive.
     */
    public static boolean canSplashShowAd(Context context){
        return (isAdmobActive(context) && ApplicationHelper.getIsSplashActive(context));
    }

    /**
     * Requests AC, AD and SP in that order, each only if its own id is valid, and all three share
     * one listener. That listener can therefore get callbacks from up to three slots without being
     * told which one fired. The pre slots are not loaded here.
     */
    public static void load(final Activity context, AdmobInterstitialLoadListener listener) {
        String acUnitId = ApplicationHelper.getAdmobInterstitialAC(context);
        if (Validator.isValid(acUnitId)) {
            if (context != null) {
                InterstitialAdLoaderAC.setActivity(context,acUnitId, listener);
            }
            InterstitialAdLoaderAC.load();
        }

        String adUnitId = ApplicationHelper.getAdmobInterstitialAD(context);
        if (Validator.isValid(adUnitId)) {
            if (context != null) {
                InterstitialAdLoaderAD.setActivity(context,adUnitId, listener);
            }
            InterstitialAdLoaderAD.load();
        }

        String spUnitId = ApplicationHelper.getAdmobInterstitialSP(context);
        if (Validator.isValid(spUnitId)) {
            if (context != null) {
                InterstitialAdLoaderSP.setActivity(context,spUnitId, listener);
            }
            InterstitialAdLoaderSP.load();
        }

    }
    public static void load() {
        load(null,null);
    }
    public static void load(Activity context) {
        load(context,null);
    }

    /**
     * Sets the presence flag on all five slots. On InterstitialAdLoaderAC and
     * InterstitialAdLoaderAD, show displays an ad only while that flag is true.
     */
    public static void onStart() {
        InterstitialAdLoaderAC.onStart();
        InterstitialAdLoaderAD.onStart();
        InterstitialAdLoaderSP.onStart();
        InterstitialAdLoaderPreOne.onStart();
        InterstitialAdLoaderPreTwo.onStart();
    }

    /**
     * Clears the flag on every slot. On AC and AD this blocks shows until onStart or setActivity
     * sets the flag again.
     */
    public static void onStop() {
        InterstitialAdLoaderAC.onStop();
        InterstitialAdLoaderAD.onStop();
        InterstitialAdLoaderSP.onStop();
        InterstitialAdLoaderPreOne.onStop();
        InterstitialAdLoaderPreTwo.onStop();
    }
}
