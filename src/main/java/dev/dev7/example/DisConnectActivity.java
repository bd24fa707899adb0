/*
 * Shows the same layout as the connected screen but marks it as not connected, setting txt_connect
 * to red "You Are Not Connected". It asks ip-api.com for the public IP, ISP and region to fill
 * three labels, shows the exit icon after one second, and lets a V2rayController stats listener
 * rewrite the speed label. onStart and onStop toggle isUserPresent, and a runnable posted on stop
 * finishes the screen 20 seconds later if the user has not returned.
 */
package dev.dev7.example;

import android.app.AlertDialog;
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
import dev.dev7.lib.v2ray.V2rayController;

import org.json.JSONException;
import org.json.JSONObject;

public class DisConnectActivity extends AppCompatActivity {
    private int lastV2rayState = 2313;
    boolean isAdmobTimeOutAD=false;
    public AlertDialog dialog;
    private TextView txt_connect;
    ImageView img_exit;
    private LinearLayout lnl_store,lnl_apk;
private TextView connection_speed,txt_ip,txt_isp,txt_location;

private TextView server_delay,connection_traffic,connection_time,core_state;
public boolean  isUserPresent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates activity_connected, so the view ids bound below, txt_connect included, come
        // from that layout.
        setContentView(R.layout.activity_connected);
        txt_connect = findViewById(R.id.txt_connect);

        img_exit = findViewById(R.id.img_exit);
        txt_ip =  findViewById(R.id.txt_ip);
        txt_isp =  findViewById(R.id.txt_isp);
        txt_location=  findViewById(R.id.txt_location);
          lnl_store=  findViewById(R.id.lnl_store);
          lnl_apk=  findViewById(R.id.lnl_apk);
        getNetworkDetail();
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delay here is 1000 ms, half the delay used by ConnectedActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                img_exit.setVisibility(View.VISIBLE);
            }
        },1000);

        connection_speed =  findViewById(R.id.connection_speed);

txt_connect.setText("You Are Not Connected");
// Resolves the colorRed resource to a color value before applying it to the label.
txt_connect.setTextColor(getResources().getColor(R.color.colorRed));

        // Registering from this screen sets a callback that fills the speed label; exceptions from
        // setText are dropped.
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

                            // The public address comes from key query; since all getString calls
                            // precede the setText calls, a missing key leaves the labels as
                            // inflated.
                            String ip = response.getString("query");

                            Log.e("jdoe","ip : "+ip);

                            String country = response.getString("regionName");
                            String city = response.getString("city");
                            // Region and city joined by a comma, e.g. "Bavaria" and "Munich" give
                            // "Bavaria,Munich".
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

                // A failed request leaves only the label prefixes visible.
                txt_ip.setText("ip : ");
                txt_isp.setText("isp : ");
                txt_location.setText("Location : ");

            }
        });
        // A 10 s timeout with no retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationHelper.getRequestQueue(this).add(jsonObjectRequest);
    }






    @Override
    protected void onStop() {
        super.onStop();
        // Cleared before posting the check, so the runnable sees false unless onStart runs within
        // the 20 seconds.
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
        // Set on each start, so a finish check still pending from onStop does nothing.
        isUserPresent=true;
    }




}
