/*
 * Shows a splash screen that drives app startup through two independent network requests. One
 * request looks up the device's region and ISP and then asks ServerHelper for the server list. The
 * other fetches the app settings JSON, retrying on failure, and persists the settings through
 * ApplicationHelper. Once settings are stored, the activity either loads a splash interstitial ad
 * or opens MainActivity straight away. The isAdmobProcessFinished flag lets only the first of the
 * timeout, ad-loaded and ad-failed paths act, and currentProgress accumulates the progress-bar
 * value across these callbacks.
 */
package dev.dev7.example;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalroto.org.R;

import dev.dev7.example.AdmobLoader.AdmobInterstitialLoadListener;
import dev.dev7.example.AdmobLoader.AdmobManager;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderSP;
import dev.dev7.example.Api.Response.GetProxiesResponse;
import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.JsonParser;
import dev.dev7.example.Helper.ServerHelper;
import dev.dev7.example.Helper.Validator;
import dev.dev7.example.model.AppSetting;
import dev.dev7.example.model.V2Servers;
import dev.dev7.lib.v2ray.V2rayController;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Replaced in onCreate by the persisted retry count. Each failed settings request decrements
     * it, and attempts stop when it reaches 0.
     */
    private int retryNumber = 5;
    final InterstitialAd interstitialAd = new InterstitialAd(this);
    /**
     * Set by whichever of the splash timeout, ad-loaded, ad-failed or no-SP-id path runs first, so
     * the others skip their own navigation or ad display.
     */
    private boolean isAdmobProcessFinished = false;
    private String orgIsp;
    private String orgCountry = "iran";
    /**
     * A running total, not an absolute value: setProgressPercentage adds to it. On the success
     * path it goes 10, 30, 50, 70, then 90 after the ad loads or fails. The label text is set
     * separately to fixed values such as "30%" and "70%".
     */
    private int currentProgress = 0;
    private ProgressBar progressBar;
    private TextView txt_percent;
    private String country;
    private String isp;
    /**
     * True between onStart and onStop, and read when an interstitial finishes loading to tell
     * whether the splash is still in the foreground.
     */
    private boolean isUserPresent;
    private String mainIsp;
    private String mainCountry;
    private String operatorname;
    private V2Servers ovpnServer;
    boolean isLogAllowed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from storage before this run's settings arrive, so it holds the value persisted by
        // an earlier run and is only logged here.
        int intSplashTime = ApplicationHelper.getSplashTimeOut(this);
        retryNumber = ApplicationHelper.getRetryNumber(this);
        Log.e("splash", "timeis:" + intSplashTime);
        // This lookup is asynchronous, so mainIsp and mainCountry are still null for the rest of
        // onCreate. They are only set when its response or error arrives, which then asks for the
        // server list.
        getNetworkDetail();
        // Stored in a static field of ServerHelper. The operator name read next is passed along
        // when the server list is requested after the network lookup.
        ServerHelper.tm = (TelephonyManager)
                getSystemService(TELEPHONY_SERVICE);
        operatorname = ServerHelper.tm.getSimOperatorName();
        Log.e("log", "operatorname is :" + operatorname);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        // Like the splash time, this is the persisted value from earlier settings, not from this
        // launch's response.
        isLogAllowed = ApplicationHelper.getIsLogAllowed(SplashActivity.this);
        Log.e("log", "isLogAlloed : " + isLogAllowed);

        progressBar = findViewById(R.id.progressBar);
        txt_percent = findViewById(R.id.txt_percent);
        txt_percent.setText("0%");

        AdmobManager.log();
        getJsonFromServer();
        AdmobManager.loadForeign(this);
    }

    /**
     * Each attempt adds 10 to the progress bar. On error, retryNumber is decremented and, while
     * still positive, the method calls itself again with progress reset to 0. For example, with
     * retryNumber 3 there are three attempts (3 becomes 2, 2 becomes 1, 1 becomes 0) before the
     * dialog appears. The dialog's Retry button restores the persisted count and starts over.
     */
    private void getJsonFromServer() {

        String url = "https://app-settings.example/api/AppSetting/teta";

        setProgressPercentage(10);
        txt_percent.setText("10%");
        Log.e("teta", "currentgetJson : " + currentProgress);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("log", "onResponse in setting" + response);
                        setProgressPercentage(20);
                        Log.e("teta", "currentResponse : " + currentProgress);
                        txt_percent.setText("30%");
                        // Order matters: onGetDataFromServerFinished reads the app id and SP
                        // interstitial id that handleApiResponse has just persisted.
                        handleApiResponse(response);
                        onGetDataFromServerFinished();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("log", "error :" + error);
                        retryNumber--;
                        Log.e("devlog", "retryNumber" + retryNumber);

                        if (retryNumber > 0) {
                            currentProgress = 0;
                            getJsonFromServer();
                        } else {
                            showNetworkErrorDialog(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reloads the count from storage, which by now may hold a
                                    // value saved from a successful earlier response rather than
                                    // the launch default.
                                    retryNumber = ApplicationHelper.getRetryNumber(SplashActivity.this);
                                    currentProgress = 0;
                                    getJsonFromServer();
                                }
                            });
                        }
                    }
                });


        // A 12-second timeout with zero Volley retries, so any repetition comes only from the
        // error listener calling getJsonFromServer again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationHelper.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Parses the settings and persists either the server values or a fallback set. If parsing
     * returns null, nothing is written and previously stored settings remain in effect.
     */
    public void handleApiResponse(String response) {
        setProgressPercentage(20);
        txt_percent.setText("50%");
        GetProxiesResponse getProxiesResponse
                = JsonParser.parseJsonApiSetting(response);
        Log.e("aid", "proxiesResponse is : " + getProxiesResponse);
        if (getProxiesResponse != null) {
            AppSetting appSetting = getProxiesResponse.getAppSetting();
            if (appSetting != null) {
                int responseTimeOut = appSetting.getResponseTimeOut();
                // This local shadows the field of the same name. The field is not changed here,
                // and the new value only takes effect through a later
                // ApplicationHelper.getRetryNumber call.
                int retryNumber = appSetting.getRetryNumber();
                String admobAppId = appSetting.getAppId();
                String admobInterstitialAC = appSetting.getInterAC();
                String admobInterstitialAD = appSetting.getInterAD();
                String admobInterstitialSP = appSetting.getInterSP();
                String admobInterstitialPreOne = appSetting.getInterPreOne();
                String admobInterstitialPreTwo = appSetting.getInterPreTwo();
                String admobBanner = appSetting.getBanner();
                String shareUi = appSetting.getShareUi();
                boolean checkIp = appSetting.isCheckIp();
                int intSplashTime = appSetting.getSplashTimeOut();
                boolean admobActive = appSetting.isAdmobActive();
                boolean splashActive = appSetting.isSplashActive();
                boolean updateForce = appSetting.isUpdateForce();
                String storeVersion = appSetting.getStoreVersion();
                String serverInfoUrl = appSetting.getUrl();
                String serverApiRoute = appSetting.getServerApiRoute();
                boolean isLogAllowed = appSetting.isLogAllowed();
                Log.e("splash", "splash time out is :" + intSplashTime);

                // All seven ad ids must be non-null and admobActive must be true. A single null id
                // or a false admobActive discards every server value, including timeouts, URLs and
                // the log flag, in favour of the fallback below.
                if (admobAppId != null && admobInterstitialAC != null &&
                        admobInterstitialAD != null && admobInterstitialSP != null
                        && admobInterstitialPreOne != null && admobInterstitialPreTwo != null
                        && admobBanner != null && admobActive) {

                    ApplicationHelper.setAppDetails(SplashActivity.this, admobAppId,
                            admobInterstitialAC, admobInterstitialAD,
                            admobInterstitialSP, admobInterstitialPreOne, admobInterstitialPreTwo,
                            admobBanner, intSplashTime, admobActive, splashActive,
                            storeVersion, updateForce,
                            retryNumber, responseTimeOut, checkIp,
                            shareUi, serverInfoUrl, serverApiRoute, isLogAllowed);

                } else {
                    // Fallback values in order: seven empty ad ids, splash timeout 0, admob and
                    // splash active true, empty store version, no forced update, 4 retries,
                    // response timeout 5000, no IP check, empty share text, the google.com server
                    // URL, an empty route and logging off.
                    ApplicationHelper.setAppDetails(SplashActivity.this, "", "", "", "", "", "", "", 0,
                            true, true, "",
                            false, 4, 5000, false, "", "http://www.google.com", "", false);
                }

            } else {
                ApplicationHelper.setAppDetails(SplashActivity.this, "", "", "", "", "", "", "", 0, true, true, "",
                        false, 4, 5000, false, "", "http://www.google.com", "", false);
            }

        }
    }

    /**
     * Can run more than once, because onCloseAd calls it without checking isAdmobProcessFinished.
     * finish() removes the splash from the back stack.
     */
    public void goToMainActivity() {
        Intent homeIntent
                = new Intent(SplashActivity.this, MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();

    }

    /**
     * The dialog cannot be cancelled, so the user must choose Retry or Exit. Exit finishes the
     * activity and ends the process. If the activity is already finishing, the dialog is not shown
     * and the activity just finishes.
     */
    private void showNetworkErrorDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("no internet connection")
                .setCancelable(false)
                .setPositiveButton("Retry", listener)
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        System.exit(0);
                    }
                });
        AlertDialog alert = builder.create();
        if (!isFinishing()) {
            alert.show();
        } else {
            finish();
        }

    }

    /**
     * Adds the last 20 before the ad stage, bringing the bar to 70. When the stored SP id is
     * valid, it starts the ad SDK, arms a timeout and loads the ad, and whichever of these
     * callbacks sets isAdmobProcessFinished first decides what happens. Otherwise it goes straight
     * to MainActivity.
     */
    private void onGetDataFromServerFinished() {
        setProgressPercentage(20);
        txt_percent.setText("70%");
        Log.e("teta", "onGetDataFromServerFinished");

        Log.e("teta", "appId : " + ApplicationHelper.getAdmobAppId(this));

        if (Validator.isValid(ApplicationHelper.getAdmobInterstitialSP(this))) {
            MobileAds.initialize(getApplicationContext(), ApplicationHelper.getAdmobAppId(this));
            Log.e("teta", "else");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdmobProcessFinished) {
                        Log.e("splash","timeoute");
                        isAdmobProcessFinished = true;
                        goToMainActivity();
                    }
                }
            }, ApplicationHelper.getSplashTimeOut(this) * 1000);
            AdmobManager.loadSP(SplashActivity.this, new AdmobInterstitialLoadListener() {
                        @Override
                        public void onAdLoadingStart() {
                            Log.e("", "onAdLoadingStart");
                            txt_percent.setText("80%");
                        }

                        @Override
                        public void onLoadedAd(InterstitialAd interstitialAd) {
                            Log.e("", "onLoadedAd");

                            // If the timeout has already opened MainActivity, the loaded ad is not
                            // shown. When it is shown, navigation waits for onCloseAd.
                            if (!isAdmobProcessFinished) {
                                isAdmobProcessFinished = true;
                                interstitialAd.show();
                                setProgressPercentage(20);
                                txt_percent.setText("100%");

                            }
                            // Runs whether or not the ad was shown. If the user has left the
                            // splash, it stops V2ray and calls onStop directly, which sets
                            // isUserPresent to false again and notifies AdmobManager.
                            if (!isUserPresent) {
                                V2rayController.StopV2ray(SplashActivity.this);
                                onStop();

                            }

                        }

                        @Override
                        public void onFailToLoadAd() {
                            setProgressPercentage(20);
                            txt_percent.setText("100%");

                            Log.e("", "onFailToLoadAd==>");

                            if (!isAdmobProcessFinished) {
                                isAdmobProcessFinished = true;
                                goToMainActivity();
                            }
                        }

                        // This is the navigation path after an ad shown in onLoadedAd, because
                        // that branch sets the flag without leaving the splash.
                        @Override
                        public void onCloseAd() {
                            Log.e("", "onCloseAd");
                            goToMainActivity();
                        }
                    }

            );

        } else {
            Log.e("aid", "spNull");
            InterstitialAdLoaderSP.setActivity(null, "", null);
            // Setting the flag also disarms any later callback, since no timeout or ad load was
            // started on this path.
            isAdmobProcessFinished = true;
            goToMainActivity();
        }
    }

    /**
     * Looks up location and ISP from ip-api.com and replaces spaces with underscores. For example,
     * regionName "North Holland" and city "Amsterdam" give "North_Holland,Amsterdam". Both the
     * success and error paths request the server list exactly once.
     */
    public void getNetworkDetail() {
        String url = "http://ip-api.com/json/";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            country = response.getString("regionName") + "," + response.getString("city");
                            Log.e("devlog", "location : " + country);
                            isp = response.getString("isp");
                            Log.e("devlog", "isp : " + isp);

                            SplashActivity.this.mainIsp = isp.replace(" ", "_");
                            Log.e("log", "mainIsp is : " + mainIsp);

                            SplashActivity.this.mainCountry = country.replace(" ", "_");
                            Log.e("log", "mainCountry is : " + mainCountry);

                        } catch (JSONException e) {
                            // On a parse failure the server list is still requested. Any field not
                            // yet assigned stays null, so mainIsp may be passed as null.
                            e.printStackTrace();
                        }
                        //get ServerList
                        ServerHelper.getServerJsonFromBackend(SplashActivity.this, mainIsp, operatorname);

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("devlog", "onErrorResponse ");
                        error.printStackTrace();
                        // Both values become "unknown" so the server list request always gets a
                        // non-null ISP on this path.
                        SplashActivity.this.mainCountry = "unknown";
                        SplashActivity.this.mainIsp = "unknown";
                        ServerHelper.getServerJsonFromBackend(SplashActivity.this, mainIsp, operatorname);
                    }
                }
        );
        // A 10-second timeout with no retries, so a failure goes straight to the error listener
        // and its "unknown" values.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationHelper.getRequestQueue(this).add(jsonObjectRequest);
    }


    /**
     * Adds the given amount to the running total rather than setting it. The maximum is set to 100
     * after each update.
     */
    public void setProgressPercentage(int progressPercentage) {
        currentProgress = currentProgress + progressPercentage;
        progressBar.setProgress(currentProgress);
        progressBar.setMax(100);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart, and cleared in onStop before super.onStop, so the flag only
        // reads true while the splash is visible.
        isUserPresent = true;
        AdmobManager.onStart();
    }

    @Override
    protected void onStop() {
        isUserPresent = false;
        super.onStop();
        AdmobManager.onStop();

    }
}
