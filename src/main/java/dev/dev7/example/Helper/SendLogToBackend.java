/*
 * Reports the outcome of a connection to the settings backend. Both methods build the same JSON
 * body from the saved server id and the caller's user, operator and network location fields. They
 * POST it to a success or a failure endpoint through the shared request queue and report back
 * through the listener passed in. Each call returns at once, and Volley later delivers the
 * listener call on the main thread.
 */
package dev.dev7.example.Helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendLogToBackend {

    private static LogStateListener logStateListener;

    public static void sendFailLogToServer(Context context, String userId, String operatorName, String
            ispName, String country, String city, String org, LogStateListener listener) {
        // ServerId is read at call time, so setServerDetails must have run first or the saved id
        // is null.
        Map<String, String> params = new HashMap<>();
        params.put("ServerId", ApplicationHelper.getServerId(context));
        params.put("UserId", userId);
        params.put("Operator", operatorName);
        params.put("isp", ispName);
        params.put("country", country);
        params.put("city", city);
        params.put("org", org);

        // The map's keys become the body's field names, each holding a string value.
        JSONObject jsonObject = new JSONObject(params);
        String url = "https://settings-api.example/api/FailedServerLog";
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("log", "onResponse");
                // The listener is called without a null check, so callers must always pass one.
                listener.onResponseLog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                Log.e("log", "onErrorResponse");
                // Reached on HTTP error codes, no connection or a timeout; no retry policy is set
                // here, so Volley's default applies.
                listener.onErrorResponseLog();
            }
        });

        ApplicationHelper.getRequestQueue(context).add(request);
    }


    /**
     * Same body and flow as sendFailLogToServer; only the endpoint that receives the report
     * differs.
     */
    public static void sendSuccessLogToServer(Context context, String userId, String operatorName, String
            ispName, String country, String city, String org, LogStateListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ServerId", ApplicationHelper.getServerId(context));
        params.put("UserId", userId);
        params.put("Operator", operatorName);
        params.put("isp", ispName);
        params.put("country", country);
        params.put("city", city);
        params.put("org", org);

        JSONObject jsonObject = new JSONObject(params);
        String url = "https://settings-api.example/api/SuccessServerLog";
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("log", "onResponse");
                listener.onResponseLog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                Log.e("log", "onErrorResponse");
                listener.onErrorResponseLog();
            }
        });

        ApplicationHelper.getRequestQueue(context).add(request);
    }
}
