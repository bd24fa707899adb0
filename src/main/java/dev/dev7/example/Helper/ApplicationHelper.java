/*
 * Stores and reads app settings, ad unit ids, the chosen server and a run counter in one private
 * SharedPreferences file named by SHP_NAME. setAppDetails writes the settings in one batch and
 * setServerDetails writes the server fields. Each getter opens the same file and returns the
 * stored value, or a fixed default when the key was never written. Because every method goes
 * through these key constants, changing a key's text changes where values are read, and values
 * saved earlier under the old text are no longer found. getRequestQueue adds one lazily created
 * Volley queue that callers share.
 */
package dev.dev7.example.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApplicationHelper {
    public static final String SHP_NAME = "ApplicationHelper";
    /**
     * The public keys can be used by code outside this class to reach the same entries; the
     * private ones are reached only through the methods here.
     */
    public static final String SHP_KEY_INTERSTITIAL_AD = "SHP_KEY_INTERSTITIAL_AD";
    public static final String SHP_KEY_INTERSTITIAL_SP = "SHP_KEY_INTERSTITIAL_SP";
    public static final String SHP_KEY_APP_ID = "SHP_KEY_APP_ID";
    public static final String SHP_KEY_INTERSTITIAL_AC = "SHP_KEY_INTERSTITIAL_AC";
    public static final String SHP_KEY_BANNER_ID = "SHP_KEY_BANNER_ID";
    public static final String SHP_KEY_INTERSTITIAL_PRE_ONE = "SHP_KEY_INTERSTITIAL_PRE_ONE";
    public static final String SHP_KEY_INTERSTITIAL_PRE_TWO = "SHP_KEY_INTERSTITIAL_PRE_TWO";
    private static final String SHP_KEY_SPLASH_TIME_OUT = "SHP_KEY_SPLASH_TIME_OUT";
    private static final String SHP_KEY_IS_ADMOB_ACTIVE = "SHP_KEY_IS_ADMOB_ACTIVE";
    private static final String SHP_KEY_IS_SPLASH_ACTIVE = "SHP_KEY_IS_SPLASH_ACTIVE";
    /**
     * The key text is spelled differently from the constant name; values already saved are found
     * only under this exact text.
     */
    private static final String SHP_KEY_IS_UPDATE_FORCE = "SHP_KEY_IS_UPDAE_FORCE";
    private static final String SHP_KEY_STORE_VERSION = "SHP_KEY_STORE_VERSION";
    private static final String SHP_KEY_RETRYNUMBER = "SHP_KEY_RETRYNUMBER";
    private static final String SHP_KEY_RESPONSE_TIMEOUT = "SHP_KEY_RESPONSE_TIMEOUT";
    private static final String SHP_KEY_CHECK_IP = "SHP_KEY_CHECK_IP";
    private static final String SHP_KEY_SHARE_UI = "SHP_KEY_SHARE_UI";
    private static final String SHP_KEY_URL = "SHP_KEY_URL";
    private static final String SHP_KEY_SERVERAPI = "SHP_KEY_SERVERAPI";
    private static final String SHP_KEY_IS_LOG_ALLOWED = "SHP_KEY_IS_LOG_ALLOWED";
    public static final String SHP_KEY_SERVER_ID = "SHP_KEY_SERVER_ID";
    public static final String SHP_KEY_SERVER_LOCATION = "SHP_KEY_SERVER_LOCATION";
    public static final String SHP_KEY_SERVER_NAME = "SHP_KEY_SERVER_NAME";
    public static final String SHP_KEY_SERVER_IP = "SHP_KEY_SERVER_IP";
    public static final String SHP_KEY_SERVER_V2_CONFIG = "SHP_KEY_SERVER_V2_CONFIG";
    /**
     * The counter is absent until the first increase, and getRunCount reads that as 0.
     */
    private static final String SHP_KEY_RUN_COUNT = "SHP_KEY_RUN_COUNT";

    /**
     * Returns 0 before increaseRunCount has ever run, so a fresh install reads as zero runs.
     */
    public static int getRunCount(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(SHP_KEY_RUN_COUNT, 0);
    }
    /**
     * Reads the current count, adds one and writes it back, so each call raises the count by
     * exactly one; for example, a stored 4 becomes 5. There is no once-per-launch guard here, so
     * the caller decides how often it runs.
     */
    public static void increaseRunCount(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        int runCount = getRunCount(context);

        runCount++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SHP_KEY_RUN_COUNT, runCount);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes all nineteen values through one editor and applies once, so in-memory readers see the
     * whole set change together. The order of the puts does not matter. A null string passed in
     * removes that key, and its getter then returns its default, null.
     */
    public static void setAppDetails(Context context, String appId, String interstitial_AC, String interstitial_AD,
                                     String interstitial_SP, String interstitial_PRE_ONE, String interstitial_PRE_TWO,
                                     String bannerId, int splashTimeOut, boolean isAdmobActive,
                                     boolean isSplashActive, String storeVersion, boolean isUpdateForce,
                                     int retryNumber, int responseTimeOut, boolean isCheckIp,
                                     String shareUi, String url, String serverApiRoute, boolean isLogAllowed) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(SHP_KEY_INTERSTITIAL_AD, interstitial_AD);
        editor.putString(SHP_KEY_INTERSTITIAL_SP, interstitial_SP);
        editor.putString(SHP_KEY_INTERSTITIAL_PRE_ONE, interstitial_PRE_ONE);
        editor.putString(SHP_KEY_INTERSTITIAL_PRE_TWO, interstitial_PRE_TWO);
        editor.putString(SHP_KEY_APP_ID, appId);
        editor.putString(SHP_KEY_INTERSTITIAL_AC, interstitial_AC);
        editor.putString(SHP_KEY_BANNER_ID, bannerId);
        editor.putInt(SHP_KEY_SPLASH_TIME_OUT, splashTimeOut);
        editor.putBoolean(SHP_KEY_IS_ADMOB_ACTIVE, isAdmobActive);
        editor.putBoolean(SHP_KEY_IS_SPLASH_ACTIVE, isSplashActive);
        editor.putBoolean(SHP_KEY_IS_LOG_ALLOWED, isLogAllowed);
        editor.putBoolean(SHP_KEY_IS_UPDATE_FORCE, isUpdateForce);
        editor.putString(SHP_KEY_STORE_VERSION, storeVersion);
        editor.putInt(SHP_KEY_RETRYNUMBER, retryNumber);
        editor.putInt(SHP_KEY_RESPONSE_TIMEOUT, responseTimeOut);
        editor.putBoolean(SHP_KEY_CHECK_IP, isCheckIp);
        editor.putString(SHP_KEY_SHARE_UI, shareUi);
        editor.putString(SHP_KEY_URL, url);
        editor.putString(SHP_KEY_SERVERAPI, serverApiRoute);

        // apply updates the in-memory copy at once and writes to disk in the background, so the
        // getters below see the new values right after this returns.
        editor.apply();
    }

    /**
     * Defaults to 3 when settings have not been saved yet.
     */
    public static int getRetryNumber(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(SHP_KEY_RETRYNUMBER, 3);
    }


    /**
     * Defaults to 3000 when unset; GetDataFromServer passes this value to Volley as the initial
     * timeout in milliseconds.
     */
    public static int getResponseTimeOut(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(SHP_KEY_RESPONSE_TIMEOUT, 3000);
    }

    /**
     * Returns null until setAppDetails has stored a store version.
     */
    public static String getStoreVersion(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_STORE_VERSION, null);
    }

    /**
     * Defaults to true, so an update counts as forced until settings have been saved.
     */
    public static boolean isUpdateForce(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(SHP_KEY_IS_UPDATE_FORCE, true);
    }

    /**
     * Returns null until setAppDetails has run; getIsAdmobDetailsExist builds on this.
     */
    public static String getAdmobAppId(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_APP_ID, null);
    }


    /**
     * This and the ad id getters below all return null when settings were never saved, so callers
     * must handle null.
     */
    public static String getAdmobInterstitialAC(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_INTERSTITIAL_AC, null);
    }
    public static String getAdmobInterstitialAD(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_INTERSTITIAL_AD, null);
    }

    public static String getAdmobInterstitialSP(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_INTERSTITIAL_SP, null);
    }

    public static String getAdmobInterstitialPreOne(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_INTERSTITIAL_PRE_ONE, null);
    }

    public static String getAdmobInterstitialPreTwo(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_INTERSTITIAL_PRE_TWO, null);
    }

    public static String getAdmobBannerId(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_BANNER_ID, null);
    }

    /**
     * Defaults to 60 when unset; the unit is whatever callers of this getter assume.
     */
    public static int getSplashTimeOut(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(SHP_KEY_SPLASH_TIME_OUT, 60);
    }


    /**
     * Defaults to true, so ads count as active before any settings arrive.
     */
    public static boolean getIsAdmobActive(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(SHP_KEY_IS_ADMOB_ACTIVE, true);
    }

    /**
     * Defaults to true when unset, the same as the ad flag above.
     */
    public static boolean getIsSplashActive(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(SHP_KEY_IS_SPLASH_ACTIVE, true);
    }


    /**
     * True only when an app id was saved and is non-empty; for example, a saved empty string gives
     * false, the same as no value at all.
     */
    public static boolean getIsAdmobDetailsExist(Context context) {
        String appId = getAdmobAppId(context);
        return appId != null && !appId.isEmpty() ;
    }

    /**
     * Defaults to false, unlike the other flags, so the check stays off until settings say
     * otherwise.
     */
    public static boolean getIsCheckIp(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(SHP_KEY_CHECK_IP, false);
    }

    /**
     * This and the URL and route getters below return null until setAppDetails stores them.
     */
    public static String getShareUiString(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SHARE_UI, null);
    }

    public static String getUrl(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_URL, null);
    }

    public static String getServerApiRoute(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SERVERAPI, null);
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getIsLogAllowed(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(SHP_KEY_IS_LOG_ALLOWED, true);
    }

    /**
     * Returns null until setServerDetails has run; SendLogToBackend sends this value as ServerId.
     */
    public static String getServerId(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SERVER_ID, null);
    }

    public static String getServerLocation(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SERVER_LOCATION, null);
    }


    public static String getServerName(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SERVER_NAME, null);
    }

    public static String getServerIp(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SERVER_IP, null);
    }

    public static String getServerConfig(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SHP_KEY_SERVER_V2_CONFIG, null);
    }

    /**
     * Writes the five server fields in one batch so the server getters above read back a matching
     * set. A null argument removes that key.
     */
    public static void setServerDetails(Context context, String serverId, String serverLocation,
                                        String serverName,String serverIP,
                                        String v2Config) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(SHP_KEY_SERVER_ID, serverId);
        editor.putString(SHP_KEY_SERVER_LOCATION, serverLocation);
        editor.putString(SHP_KEY_SERVER_NAME, serverName);
        editor.putString(SHP_KEY_SERVER_IP, serverIP);
        editor.putString(SHP_KEY_SERVER_V2_CONFIG, v2Config);

        editor.apply();
    }

    /**
     * Stays null until the first getRequestQueue call creates it; it then lives as long as the
     * process.
     */
    private static RequestQueue requestQueue;

    /**
     * The one request queue that all the app's requests share, so that no request starts worker
     * threads of its own that are never stopped.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // synchronized keeps two threads from each creating a queue. The application context keeps
        // the queue from holding on to whatever activity passed its context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
