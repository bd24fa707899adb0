/*
 * Sends one GET to the server endpoint through the shared request queue. A successful reply is
 * only logged and its body is not used. A failure, after the retries set below, stops V2ray
 * through V2rayController.
 */
package dev.dev7.example.Helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dev.dev7.example.Api.ApiUtils;
import dev.dev7.lib.v2ray.V2rayController;

public class GetDataFromServer {

    public  static void getJsonFromServer(Context context ){
        StringRequest request = new StringRequest(Request.Method.GET, ApiUtils.GET_APP_SERVER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("appdev", "onResponse in GetDataFromServer");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("teta", "onErrorResponse in getnewserver");
                // Volley calls this only after every retry has failed or on an error response, so
                // a brief timeout alone does not stop the connection.
                V2rayController.StopV2ray(context);
            }
        });

        // The first attempt uses the saved response timeout (3000 ms when unset), with 3 retries.
        // With the default multiplier of 1, each retry doubles the timeout: 3000, then 6000, 12000
        // and 24000 ms, up to four attempts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(ApplicationHelper.getResponseTimeOut(context),
                3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationHelper.getRequestQueue(context).add(request);
    }
}
