/*
 * Shows the screen for an active connection: on creation it binds its views, asks ip-api.com for
 * the public IP, ISP and region to fill three labels, and offers an update dialog. A stats
 * listener registered with V2rayController rewrites the speed label from its callbacks. The exit
 * icon appears after two seconds and closes the screen, while the share area opens a two-choice
 * share dialog. onStart and onStop share the isUserPresent flag, which a delayed check reads to
 * finish the screen if the user has not come back within 20 seconds.
 */
package dev.dev7.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroto.org.R;

import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.UpdateDialogHelper;
import dev.dev7.example.Helper.Utils;
import dev.dev7.lib.v2ray.V2rayController;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectedActivity extends AppCompatActivity {
    private int lastV2rayState = 2313;
    boolean isAdmobTimeOutAC=false;
    public AlertDialog dialog;

    ImageView img_exit;
    public LinearLayout lnlShare;
    private LinearLayout lnl_store,lnl_apk;
private TextView connection_speed,txt_ip,txt_isp,txt_location;
private TextView server_delay,connection_traffic,connection_time,core_state;
/**
 * Set true in onStart and false in onStop; the runnable posted by onStop reads it to decide
 * whether to finish.
 */
public boolean  isUserPresent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);

        img_exit = findViewById(R.id.img_exit);
        txt_ip =  findViewById(R.id.txt_ip);
        txt_isp =  findViewById(R.id.txt_isp);
        txt_location=  findViewById(R.id.txt_location);
          lnl_store=  findViewById(R.id.lnl_store);
          lnl_apk=  findViewById(R.id.lnl_apk);
        // Starts an asynchronous request before the remaining views are bound; its result only
        // reaches the three labels later through the listeners.
        getNetworkDetail();
        UpdateDialogHelper.showUpdateDialogIfAllowed(this);

        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The exit icon becomes visible only after a 2000 ms delay, posted to a Handler on the
        // thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                img_exit.setVisibility(View.VISIBLE);
            }
        },2000);

        connection_speed =  findViewById(R.id.connection_speed);




        lnlShare = findViewById(R.id.lnlShare);
        lnlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Receives speeds and traffic totals; the label shows downlinkSpeed followed by upTraffic,
        // and any exception from setText is ignored, leaving the previous text.
        V2rayController.registerV2rayStatsListener((state, uplinkSpeed, downlinkSpeed, upTraffic, downTraffic, duration) -> {


            try{

                connection_speed.setText("connection speed : "+downlinkSpeed+" | "+upTraffic);
            }catch (Exception e){

            }


        });
    }


    public void getNetworkDetail(){


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "http://ip-api.com/json/",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            V2rayController.getV2rayState();

                            // ip-api.com returns the public address under the key query; all keys
                            // are read before any label is set, so a missing key throws
                            // JSONException and leaves all three labels unchanged.
                            String ip = response.getString("query");

                            Log.e("jdoe","ip : "+ip);

                            String country = response.getString("regionName");
                            String city = response.getString("city");
                            // Joins region and city with a comma, e.g. regionName "Ontario" and
                            // city "Toronto" give "Ontario,Toronto".
                            String loc=country+","+city;

                            Log.e("jdoe","location : "+loc);

                            String isp = response.getString("isp");

                            Log.e("jdoe","isp : "+isp);



                            txt_ip.setText("ip : "+ip);
                            txt_isp.setText("isp : "+isp);

                            txt_location.setText("Location : "+loc);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("jdoe","onErrorResponse ");
                error.printStackTrace();

                // On a network error or timeout the labels are reset to their bare prefixes, such
                // as "ip : ".
                txt_ip.setText("ip : ");
                txt_isp.setText("isp : ");
                txt_location.setText("Location : ");

            }
        });
        // Timeout of 10000 ms with zero retries, so one slow request fails after ten seconds
        // instead of being repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue from ApplicationHelper starts the request; one of the two listeners
        // above runs when it completes.
        ApplicationHelper.getRequestQueue(this).add(jsonObjectRequest);
    }






    @Override
    protected void onStop() {
        super.onStop();
        Log.e("teta","onStopAC");
       isUserPresent=false;
        // Finishes this screen 20 seconds after a stop, unless the user has come back by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isUserPresent){
                    finish();
                }
            }
        },20000);

    }



    @Override
    protected void onStart() {
        super.onStart();
        // Marking the user present here makes a finish check still pending from onStop skip the
        // finish.
        isUserPresent=true;
        Log.e("teta","onStartAC");
    }


    /**
     * Builds a dialog whose positive button delegates to Utils.shareApp and whose negative button
     * sends a plain-text share intent.
     */
    public void share(){

        androidx.appcompat.app.AlertDialog.Builder  builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage("Share Teta VPN with :");

        builder.setPositiveButton("Play store", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Utils.shareApp(ConnectedActivity.this);

            }
        });


        builder.setNegativeButton("APK Link", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {



                // ACTION_SEND with text/plain inside a chooser lets the user pick an app that
                // accepts shared text; the subject is a fixed sentence and the body comes from
                // ApplicationHelper.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = ApplicationHelper.getShareUiString(ConnectedActivity.this);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "با استفاده از لینک زیر فیلترشکن پرقدرت Teta را از گوگل پلی نصب کنید");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));


            }
        });

        builder.create().show();
    }



}
