/*
 * Drives a VPN connect and disconnect screen on top of V2rayController. A tap on the connection
 * button does one of four things: it asks for VPN consent, starts the tunnel with the stored
 * server config, cancels a connect in progress, or asks the user to confirm a disconnect. Tunnel
 * state reports from a stats listener are turned into onConnecting, onConnected and
 * onDisconnected, which update shared flags and views. After a connect, an optional HTTP probe
 * with a retry count leads either to success or to a server switch. Success can pass through a
 * backend log, then an interstitial, then ConnectedActivity. A server switch fetches a new server
 * and replays the tap. Disconnecting also passes through an interstitial with a timeout before
 * DisConnectActivity. The isUserPresent flag and the isAdmobTimeOut flags decide which of several
 * racing callbacks acts.
 */
package dev.dev7.example;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.leeapk.msg.ads;
import com.dalroto.org.R;

import dev.dev7.example.AdmobLoader.AdmobInterstitialLoadListener;
import dev.dev7.example.AdmobLoader.AdmobManager;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderAD;
import dev.dev7.example.Helper.AnimationHelper;
import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.LogStateListener;
import dev.dev7.example.Helper.RateDialogHelper;
import dev.dev7.example.Helper.SendLogToBackend;
import dev.dev7.example.Helper.ServerHelper;
import dev.dev7.example.Helper.UpdateDialogHelper;
import dev.dev7.example.Helper.Utils;
import dev.dev7.example.Helper.Validator;
import dev.dev7.lib.v2ray.V2rayController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all connection state in public fields that the click handler, the tunnel listener, Volley
 * callbacks, ad callbacks and delayed Handler runnables read and write on the main thread.
 */
public class MainActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Network details are filled asynchronously by getNetworkDetail and stay null until its
     * response arrives. On a request error only mainCountry and mainIsp are set, both to
     * "unknown". mainIsp and mainCountry are copies with spaces turned into underscores.
     */
    private String country,mainIsp,mainCountry,
    android_id,operatorname,isp,org,city;

    /**
     * Running total for the server progress bar. setProgressPercentage adds to it, and it is reset
     * to 0 on a new connect tap and when probe retries run out.
     */
    private int currentProgress=0;
    /**
     * Read once in onCreate. It decides whether a probe success or failure goes through a backend
     * log call before continuing.
     */
    private boolean isLogAllowed;
    /**
     * isConnecting stays true from the connect tap until success or disconnect, and the click
     * handler uses it to cancel instead of confirming. isAllowedChangeServer gates the replayed
     * tap of a server switch. isUserPresent is true between onStart and onStop.
     */
    public boolean isOnDisconnecting =false,
                    isConnected,canCallBC,isStatusTapToConnect,isUserPresent,
                    isCheckConnectionAllowed,
                    isConnecting,isAllowedChangeServer,isInMainActivity;

    /**
     * Whichever of the timeout runnable or the ad callback acts first sets the flag, so the other
     * one does nothing. AD belongs to the disconnect ad flow and AC to the connect ad flow.
     */
    public boolean isAdmobTimeOutAD =false,isAdmobTimeOutAC =false;
    /**
     * lastV2rayState is the last tunnel state the stats listener dispatched. retryNumber counts
     * the probe attempts left and is reloaded from settings on each connect tap and in
     * onConnected.
     */
    public int lastV2rayState =2313,responseTimeOut,retryNumber;
    public TelephonyManager tm;
    /**
     * Replaced by setProgressDialog at the start of each ad flow. Callers dismiss it, and onStop
     * dismisses it if it is showing.
     */
    public AlertDialog dialog;

    public ImageView loader,shareButton,privacyButton,connection;
    public TextView status,txt_server,txt_country;

    public ProgressBar prg_server;

    /**
     * Receives the result of the system VPN consent screen. It must be registered as a field
     * initializer because registerForActivityResult has to be called before the activity is
     * started.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> onPermissionAllowed(result.getResultCode() == RESULT_OK)
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ads.ShowMyMsg(MainActivity.this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Counts this launch before the update and rate dialogs run, so their checks see the
        // current count.
        ApplicationHelper.increaseRunCount(MainActivity.this);
        if (ApplicationHelper.getStoreVersion(MainActivity.this)!=null){
             UpdateDialogHelper.
                     showUpdateDialogIfAllowed(
                             MainActivity.this);
        }
        RateDialogHelper.showRateDialogIfAllowed(
                MainActivity.this);
        // Started before any tap, so its asynchronous result can fill the ISP and location fields
        // that the log calls and server switch pass on.
        getNetworkDetail();
        android_id= Settings.Secure.getString(MainActivity.this.
                        getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("aid","device id is : "+android_id);
        isLogAllowed= ApplicationHelper.getIsLogAllowed(this);
        // Cached copy of the check-IP setting. onConnected reads the setting again and probes only
        // when both are true.
        isCheckConnectionAllowed= ApplicationHelper.getIsCheckIp(this);
        ApplicationHelper.getShareUiString(MainActivity.this);
        Log.e("aid","locationServer is : "+ApplicationHelper.getServerLocation(MainActivity.this));
        Log.e("aid","server id is :"+ApplicationHelper.getServerId(MainActivity.this));
        loader=findViewById(R.id.img_loader);
        txt_country=findViewById(R.id.txt_country);
        txt_country.setText(ApplicationHelper.getServerLocation(MainActivity.this)+"  "+
                ApplicationHelper.getServerName(MainActivity.this));
        shareButton=findViewById(R.id.shareButton);
        privacyButton=findViewById(R.id.img_privacy);
        connection=findViewById(R.id.btn_connection);
        // progressBar and prg_server look up the same view id, so the progress value and the
        // visibility changes act on one widget.
        progressBar=findViewById(R.id.prg_server);
        status=findViewById(R.id.txt_status);
        txt_server=findViewById(R.id.txt_sever);
        prg_server=findViewById(R.id.prg_server);
        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Utils.shareApp(MainActivity.this);
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://privacy-pages.example/app/privacy.html"));
                startActivity(viewIntent);

            }
        });

        tm=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        operatorname= tm.getSimOperatorName();
        Log.e("log","operatorname is :"+operatorname);
        // Only the state argument is used. The speed, traffic and duration values are ignored.
        V2rayController.registerV2rayStatsListener(
                (state, uplinkSpeed, downlinkSpeed, upTraffic,
                 downTraffic, duration) -> {
            try {
                // A state is dispatched only when it differs from the last one. For example,
                // repeated CONNECTED reports after the first one do nothing, so onConnected and
                // its probe run once per connection.
                if (state!= lastV2rayState) {
                    switch (state) {
                        case V2rayController.STATE_CONNECTED:
                            onConnected();
                            break;

                        case V2rayController.STATE_CONNECTING:
                            onConnecting();
                            break;

                        case V2rayController.STATE_DISCONNECTED:
                            onDisconnected();
                            break;

                        // An unrecognised state only shows UNKNOWN, but it is still recorded
                        // below, so a later real state counts as a change.
                        default:
                            status.setText("UNKNOWN");
                    }
                    lastV2rayState = state;
                }
            }catch (Exception e){

            }
        });
        connection.setOnClickListener(view -> {
            // Returns true when the consent screen was launched. That tap then does nothing, and
            // onPermissionAllowed replays it once consent is granted.
            if (!requestPermissionIfNeeded()) {
                Log.e("log","allowed");
                if (V2rayController.getV2rayState() == V2rayController.STATE_DISCONNECTED) {
                    currentProgress=0;

                    // When a preloaded ad is ready, this tap only shows the ad and does not start
                    // the tunnel. The user must tap again to connect.
                    if(AdmobManager.isForeignReadyToShow()){
                        AdmobManager.showForeignInterstitial(null);
                    }else {
                        isConnecting=true;
                        isStatusTapToConnect=true;
                        // Each new connect attempt gets a full retry count and re-enables server
                        // switching, which the cancel branch turns off.
                        retryNumber= ApplicationHelper.getRetryNumber(MainActivity.this);
                        isAllowedChangeServer=true;
                        V2rayController.StartV2ray(MainActivity.this.getApplicationContext(),
                                ApplicationHelper.getServerConfig(this),null);
                    }
                } else if(isConnecting){
                    canCallBC =false;
                    isStatusTapToConnect=false;
                    isAllowedChangeServer=false;
                    prg_server.setVisibility(View.INVISIBLE);
                    V2rayController.StopV2ray(MainActivity.this);
                    onDisconnected();
                    // Recorded here so that the tunnel's own report of the stop does not run
                    // onDisconnected again and clear the text below.
                    lastV2rayState = V2rayController.STATE_DISCONNECTED;
                    txt_server.setText("you are disconnected,tap to connect");
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }else {
                    confirmDisconnect();

                }
            }else {
                Log.e("log","permission not allowed");
            }
        });

    }


    /**
     * Reached once per tunnel connect. isConnecting stays true until the probe ends in
     * connectedSuccessfully or a server switch. With checking turned off, the connection counts as
     * successful straight away.
     */
    public void onConnected(){
        isStatusTapToConnect=false;
        canCallBC =false;
        isConnecting=true;
        retryNumber=ApplicationHelper.getRetryNumber(this);
        if (ApplicationHelper.getIsCheckIp(this)){
            if (isCheckConnectionAllowed){
                isConnecting=true;
                checkConnection();
            }
        }else {
            connectedSuccessfully();
        }

    }

    /**
     * Starts the loader animation and marks the attempt in progress. It also clears isConnected,
     * so the next success shows the connect interstitial again.
     */
    public void onConnecting(){
        AnimationHelper.rotateView(MainActivity.this,loader);
        loader.setVisibility(View.VISIBLE);
        isConnected=false;
        isStatusTapToConnect=false;
        isConnecting=true;

        status.setText("CONNECTING...");
        canCallBC =false;
        status.setTextColor(getResources().
                getColor(R.color.colorWhite));
    }
    /**
     * Returns the screen to its idle state. Clearing isConnecting makes the next tap take the
     * start path or the confirm path, not the cancel path.
     */
    public void onDisconnected(){
        AnimationHelper.pauseView(loader);
        loader.setVisibility(View.INVISIBLE);
        isConnected=false;
        canCallBC =true;
        connection.setAlpha(1f);
        isConnecting=false;
        isStatusTapToConnect=true;
        status.setText("DISCONNECTED");
        txt_server.setText("");
        prg_server.setVisibility(View.INVISIBLE);
        status.setTextColor(getResources().getColor(R.color.colorRed));
        connection.setImageResource(R.drawable.button_off);

    }
    /**
     * On consent, replaying the tap passes the permission check, because VpnService.prepare then
     * returns null.
     */
    public void onPermissionAllowed(boolean isAllowed) {
        Toast.makeText(this,isAllowed
                ? "Permission  granted."
                : "Permission not granted",
                Toast.LENGTH_SHORT).show();
        if (isAllowed) {
            connection.callOnClick();
        }
    }

    /**
     * Yes stops the tunnel at once when no valid interstitial id is stored, and otherwise goes
     * through admobLoaderAD first. No only closes the dialog.
     */
    public void confirmDisconnect(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.connection_close_confirm));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isOnDisconnecting =true;
                if(!Validator.
                        isValid(ApplicationHelper.getAdmobInterstitialAD(MainActivity.this)) )  {
                    V2rayController.StopV2ray(getApplicationContext());
                    InterstitialAdLoaderAD.setActivity(null,null);
                    startActivity(new Intent(MainActivity.this, DisConnectActivity.class));
                }else {
                    admobLoaderAD();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.
                no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * VpnService.prepare returns an Intent while the app lacks VPN consent and null once it has
     * consent. The return value tells the caller whether the consent screen was launched.
     */
    public boolean requestPermissionIfNeeded() {

        Intent intent = VpnService.prepare(
                getApplicationContext()
        );

        if (intent != null) {
            activityResultLauncher.launch(intent);
        }

        return intent != null;

    }
    /**
     * Runs three racing outcomes: a timeout, an ad load, and a failed load. The timeout is
     * getSplashTimeOut seconds, so a value of 5 posts 5000 ms. isAdmobTimeOutAD lets only the
     * first outcome act while the user is present.
     */
    public void admobLoaderAD(){
        isAdmobTimeOutAD =false;
        // Must run before the runnables and listeners below, because they all use the dialog field
        // it creates.
        setProgressDialog();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // If the timeout fires first with the user present, the tunnel is stopped
                        // and DisConnectActivity opens. If the user is away, the tunnel is only
                        // stopped.
                        if(!isAdmobTimeOutAD&&isUserPresent){
                            isAdmobTimeOutAD =true;
                            V2rayController.StopV2ray(
                                    MainActivity.this.getApplicationContext());
                            txt_server.setText("");
                            dialog.dismiss();
                            Intent intent=
                                    new Intent(MainActivity.this,
                                            DisConnectActivity.class);
                            startActivity(intent);
                        }else if(!isUserPresent){
                            isAdmobTimeOutAD =true;
                            V2rayController.StopV2ray(MainActivity.this);
                            txt_server.setText("");

                        }
                    }
                },
                ApplicationHelper.getSplashTimeOut(MainActivity.this)*1000);
        dialog.setMessage("please wait for disconnect...");
        // Initialises the ads SDK with the stored app id before asking AdmobManager to load.
        MobileAds.initialize(MainActivity.this, ApplicationHelper.
                getAdmobAppId(MainActivity.this));
        AdmobManager.loadAD( MainActivity.this, new AdmobInterstitialLoadListener() {
            @Override
            public void onAdLoadingStart() {
                dialog.show();
            }

            @Override
            public void onLoadedAd(InterstitialAd interstitialAd) {
                // The ad is shown only if it wins the race while the user is present. The tunnel
                // is then stopped in onCloseAd. If the user has left, the tunnel is stopped and
                // the process exits.
                if (!isAdmobTimeOutAD&&isUserPresent){
                    isAdmobTimeOutAD =true;
                    dialog.dismiss();
                    interstitialAd.show();
                }else if (!isUserPresent){
                    isAdmobTimeOutAD =true;
                    V2rayController.StopV2ray(MainActivity.this);
                    txt_server.setText("");
                    System.exit(0);
                }
            }

            @Override
            public void onFailToLoadAd() {
                // The inner isUserPresent check always holds here, because the outer condition
                // already requires it.
                if(!isAdmobTimeOutAD&&isUserPresent){
                    isAdmobTimeOutAD =true;
                    dialog.dismiss();
                    V2rayController.StopV2ray(MainActivity.this.getApplicationContext());
                    if (isUserPresent){
                        Intent intent=
                                new Intent(MainActivity.this,
                                        DisConnectActivity.class);
                        startActivity(intent);
                    }

                    txt_server.setText("");
                }else if(!isUserPresent){
                    isAdmobTimeOutAD =true;
                    V2rayController.StopV2ray(MainActivity.this);
                    txt_server.setText("");
                    System.exit(0);
                    dialog.dismiss();

                }


            }


            @Override
            public void onCloseAd() {

                // Runs on every ad close, whatever the flag says. After a 200 ms delay it stops
                // the tunnel and opens DisConnectActivity only if the user is still present.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txt_server.setText("");
                        V2rayController.StopV2ray(MainActivity.this.getApplicationContext());
                        if (isUserPresent){
                            Intent intent=
                                    new Intent(MainActivity.this,
                                            DisConnectActivity.class);
                            startActivity(intent);
                        }
                    }
                },200);

            }
        });

    }




    /**
     * Mirrors admobLoaderAD for the connect side, ending in ConnectedActivity. Its timeout opens
     * ConnectedActivity whether or not the user is present, and it does not stop the tunnel.
     */
    public  void admobLoaderAC(){
        Log.e("aid","success log send to server");
        isAdmobTimeOutAC =false;
        setProgressDialog();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if(!isAdmobTimeOutAC){
                            isAdmobTimeOutAC =true;
                            dialog.dismiss();
                            Intent intent=
                                    new Intent(MainActivity.this,
                                            ConnectedActivity.class);
                            startActivity(intent);
                        }
                    }
                },
                ApplicationHelper.getSplashTimeOut(MainActivity.this)*1000);
        dialog.setMessage("please wait for connecting");
        AdmobManager.loadAC(MainActivity.this, new AdmobInterstitialLoadListener() {
            @Override
            public void onAdLoadingStart() {
                // The dialog is shown 100 ms after loading starts, but only if the timeout had not
                // fired at load start. The delayed show does not check the flag again.
                if(!isAdmobTimeOutAC){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    },100);

                }
            }

            @Override
            public void onLoadedAd(InterstitialAd interstitialAd) {
                if (!isAdmobTimeOutAC&&isUserPresent){
                    isAdmobTimeOutAC =true;
                    dialog.dismiss();
                    interstitialAd.show();
                }
                // Checked separately from the race flag. An ad that loads while the user is away
                // stops the tunnel, finishes the activity and exits the process, even after the
                // timeout already opened ConnectedActivity.
                if (!isUserPresent){
                    Toast.makeText(MainActivity.this,
                            "Dont leave Application while connecting",
                            Toast.LENGTH_LONG).show();
                    V2rayController.StopV2ray(MainActivity.this.getApplicationContext());
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }

            }

            @Override
            public void onFailToLoadAd() {
                if (!isAdmobTimeOutAC){
                    isAdmobTimeOutAC =true;
                    dialog.dismiss();
                    if (isUserPresent){
                        Intent intent=
                                new Intent(MainActivity.this,
                                        ConnectedActivity.class);
                        startActivity(intent);
                    }

                }

            }
            @Override
            public void onCloseAd() {
                // Opens ConnectedActivity after the interstitial is closed, as long as the user is
                // still in the app.
                if (isUserPresent){
                    Intent intent=
                            new Intent(MainActivity.this,
                                    ConnectedActivity.class);
                    startActivity(intent);
                }


            }
        });
    }


    /**
     * Each attempt adds 20 to the progress and sends one GET request. The response body is never
     * read. Only whether the request succeeds matters.
     */
    private void checkConnection(){
        setProgressPercentage(20);
        Log.e("el","checkConnection");
        txt_server.setText("checking server connection ...");
        txt_server.setTextColor(getResources().getColor(R.color.colorWhite));

        prg_server.setVisibility(View.VISIBLE);
        isConnecting=true;
        // The timeout actually used is read again directly for the retry policy below.
        responseTimeOut= ApplicationHelper.getResponseTimeOut(MainActivity.this);
        String url=ApplicationHelper.getUrl(MainActivity.this);
        Log.e("elph","url is :"+url);

        StringRequest stringRequest=new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response counts only if the tunnel still reports connected.
                        // Otherwise it is dropped with no retry and no state change.
                        if (V2rayController.getV2rayState()==V2rayController.STATE_CONNECTED) {
                            // Success adds 100 on top of the earlier attempts. For example, after
                            // two attempts the total is 20 + 20 + 100 = 140, and a bar with max
                            // 100 shows it as full.
                            setProgressPercentage(100);
                            Log.e("elph","onResponse in check");

                            if(isLogAllowed){
                               sendSuccessLogToServer();
                               Log.e("log","sendSuccessLogToServer");

                           }else {
                               Log.e("log","notAllowedLog");
                               connectedSuccessfully();
                           }


                        }
                    }
                    },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // retry until the retry count runs out, then switch server
                        Log.e("dbg", "onErrorResponse ");
                        volleyError.printStackTrace();
                        // The retry count includes the first attempt. With retryNumber 3, the
                        // failures leave 2 and 1, so a retry follows each, and the third failure
                        // leaves 0 and switches server. A count of 0 or 1 switches server after
                        // the first failure.
                        retryNumber=retryNumber-1;
                        Log.e("dbg", "retryNumber" + retryNumber);
                        if(retryNumber>0){
                            if (isCheckConnectionAllowed){
                                checkConnection();
                            }
                        }else {
                            currentProgress =0;
                            notConnectedSuccessfully();
                        }
                    }
                });

        // Volley's own retries are set to 0 because retrying is done above. The first argument is
        // the per-request timeout in milliseconds, taken straight from the stored setting.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        ApplicationHelper.getResponseTimeOut(
                                MainActivity.this),0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        ApplicationHelper.getRequestQueue(MainActivity.this).add(stringRequest);


    }


    /**
     * The interstitial flow runs only on the first success of an attempt, because isConnected is
     * set to true below and only onConnecting or onDisconnected clear it. Preloading the foreign
     * ad here lets the next connect tap while disconnected show it.
     */
    public void connectedSuccessfully(){
        Log.e("log","connectedSuccessfully");
        if (!isConnected){
            admobLoaderAC();
        }
        loader.setVisibility(View.INVISIBLE);
        AnimationHelper.
                pauseView(loader);
        isConnected=true;
        isStatusTapToConnect=false;
        connection.setAlpha(1f);
        AdmobManager.loadForeign(MainActivity.this);
        txt_server.setText("You are connected successfully");

        txt_server.setTextColor(getResources().
                getColor(R.color.colorGreen));

        prg_server.setVisibility(View.INVISIBLE);
        isConnecting=false;
        status.setText("CONNECTED");
        connection.setImageResource(R.drawable.button_on);
        status.setTextColor(getResources().getColor(R.color.colorGreen));


    }
    /**
     * Stops the tunnel, then switches server. With logging on, the switch runs after the backend
     * log answers or fails. With logging off, it runs at once.
     */
    public void notConnectedSuccessfully(){

        txt_server.setText("Please wait,trying connect to next server ..." );
        txt_server.setTextColor(getResources().getColor(R.color.colorYellow));

        V2rayController.StopV2ray(MainActivity.this);
        if (isLogAllowed){
            sendFailLogToServer();
        }else {
            getNewServerAndTryConnect();
        }

        prg_server.setVisibility(View.INVISIBLE);
        Toast.makeText(MainActivity.this,
                "Changing server please wait ... ",Toast.LENGTH_LONG).show();

    }
    /**
     * Builds a new, non-cancelable dialog each call and replaces the field. It is not shown here:
     * the load listeners or the callers decide when to show it.
     */
    public void setProgressDialog() {

        // Creating a Linear Layout
        LinearLayout llPadding = new LinearLayout(this);
        llPadding.setOrientation(LinearLayout.HORIZONTAL);
        llPadding.setPadding(30, 30, 30, 30);
        llPadding.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        llPadding.setLayoutParams(llParam);

        // Creating a ProgressBar inside the layout
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(8, 8, 30, 8);
        progressBar.setLayoutParams(llParam);

        llParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;

        // Creating a TextView inside the layout
        TextView tvText = new TextView(this);
        tvText.setTextColor(Color.WHITE);
        tvText.setTextSize(14);
        tvText.setLayoutParams(llParam);

        llPadding.addView(progressBar);
        llPadding.addView(tvText);

        // Declaring the AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false);
        builder.setView(llPadding);

        // Getting the AlertDialog from AlertDialog Builder
        dialog = builder.create();

        // Makes the dialog window wrap its content instead of taking the default dialog width.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(layoutParams);
        }
    }



    /**
     * Marks the screen as visible again, so a finish scheduled by onStop does not close it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInMainActivity=true;

    }
    /**
     * Adds to the running total rather than setting it, so callers pass increments and reset
     * currentProgress themselves.
     */
    public void setProgressPercentage(int x){
        currentProgress+=x;
        progressBar.setProgress(currentProgress);
        progressBar.setMax(100);
    }
    /**
     * Looks up the public IP details with a 10 s timeout and no Volley retries. The fields are
     * filled in order, so if a later key is missing, the earlier fields keep their new values and
     * the rest stay as they were. For example, a response without "org" still sets country, isp
     * and city.
     */
    public void getNetworkDetail(){
        JsonObjectRequest ipRequest=new JsonObjectRequest(Request.Method.GET,
                "http://ip-api.com/json/",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Stored as "regionName,city". mainCountry then replaces its spaces with
                    // underscores.
                    country=response.getString("regionName")+","+response.getString("city");
                    Log.e("dbg","location : "+country);
                    isp=response.getString("isp");
                    Log.e("dbg","isp : "+isp);
                    mainIsp=isp.replace(" ","_");
                    Log.e("log","mainIsp is : "+mainIsp);
                    mainCountry=country.replace(" ","_");
                    Log.e("log","mainCountry is : "+mainCountry);
                    city=response.getString("city");
                    org=response.getString("org");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("dbg", "onErrorResponse ");
                volleyError.printStackTrace();
                mainCountry="unknown";
                mainIsp="unknown";
            }
        });

        ipRequest.setRetryPolicy(
                new DefaultRetryPolicy(10000,
                        0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        ApplicationHelper.getRequestQueue(MainActivity.this).add(ipRequest);
    }


    /**
     * Both the response callback and the error callback continue to the server switch, so a failed
     * log call never blocks it.
     */
    public void sendFailLogToServer(){
        LogStateListener logStateListener=new LogStateListener() {
            @Override
            public void onResponseLog() {
                getNewServerAndTryConnect();
            }

            @Override
            public void onErrorResponseLog() {
                getNewServerAndTryConnect();

            }
        };
        SendLogToBackend.sendFailLogToServer(
                MainActivity.this,
                android_id,
                operatorname,isp,
        country,city,org,logStateListener);


    }
    /**
     * Both outcomes call connectedSuccessfully, so the log result does not affect the connection
     * flow.
     */
    public void sendSuccessLogToServer(){
        LogStateListener logStateListener=new LogStateListener() {
            @Override
            public void onResponseLog() {
                Log.e("log","onResponseLog");
                connectedSuccessfully();

            }

            @Override
            public void onErrorResponseLog() {
                Log.e("log","onErrorResponseLog");
                connectedSuccessfully();

            }
        };
        SendLogToBackend.sendSuccessLogToServer(
                MainActivity.this,
                android_id,
                operatorname,isp,
        country,city,org,logStateListener);

    }
    /**
     * Two chained 1000 ms delays. The first stops the tunnel and requests a new server for
     * mainIsp. The second, if switching is still allowed, shows the stored server label and
     * replays the connect tap. The replayed tap takes the start path only if the tunnel reports
     * disconnected by then.
     */
    public void getNewServerAndTryConnect(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                V2rayController.StopV2ray(MainActivity.this);
                ServerHelper.getServerJsonFromBackend(MainActivity.this,mainIsp,operatorname);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cancel branch of the click handler clears this flag, so a switch
                        // already scheduled when the user cancels does not replay the tap.
                        if (isAllowedChangeServer){

                            txt_country.setText(ApplicationHelper.getServerLocation(MainActivity.this)+"  "+
                                    ApplicationHelper.getServerName(MainActivity.this));

                            connection.callOnClick();
                        }

                    }
                },1000);

            }
        },1000);


    }
    /**
     * Unregistering stops tunnel state reports from reaching this activity's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        V2rayController.unRegisterV2rayStatsListeners();

    }
    /**
     * isUserPresent set here is what lets the ad callbacks open the next activity instead of
     * stopping or exiting.
     */
    @Override
    public void onStart() {
        AdmobManager.onStart();
        super.onStart();
        isUserPresent=true;
        isInMainActivity=true;

    }
    @Override
    public void onStop() {
        // Marking the user absent makes pending ad callbacks take their background branches. The
        // dialog is dismissed because the screen is no longer visible.
        AdmobManager.onStop();
        isUserPresent=false;
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        isInMainActivity=false;
        // close the activity if the user has not come back within a minute
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onStart or onResume set isInMainActivity back to true, so returning within the
                // minute prevents this finish.
                if (!isInMainActivity){
                    finish();
                }

            }
        },60*1000);

        super.onStop();
    }
}
