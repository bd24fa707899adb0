/*
 * Fetches a server description from a fixed backend for a given isp and operator name and hands it
 * to ApplicationHelper. getServerJsonFromBackend queues an asynchronous Volley GET request. Its
 * success callback passes the raw body to handleApiResponse, which parses it with JsonParser and
 * then stores either the five server fields or five empty strings. A failed request reaches an
 * empty error listener, so nothing is stored in that case.
 */
package dev.dev7.example.Helper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dev.dev7.example.Api.Response.GetProxiesResponse;
import dev.dev7.example.model.V2Servers;

public class ServerHelper {
    public static TelephonyManager tm;
    /**
     * isp and operatorName are joined into the URL path without encoding, so each must be a single
     * path segment with no '/'.
     */
    public static void getServerJsonFromBackend(Context context, String isp, String operatorName) {
        String appName = "teta";
        String url = "https://backend.example/api/GetServer/"+appName+"/"+isp+"/"+operatorName;
        // The request is asynchronous: this method returns before handleApiResponse runs, so a
        // caller cannot read stored details right after calling it.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        handleApiResponse(response, context);
                        Log.e("aid", "jsonServer  is : "+response );

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // The timeout is 12000 ms with 0 retries, so a slow or failed request is given up after
        // one attempt. Only the error listener, which stores nothing, runs then.
        request.setRetryPolicy(new DefaultRetryPolicy(12000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationHelper.getRequestQueue(context).add(request);
    }

    public static void handleApiResponse(String response, Context context) {
        // Parse the response JSON and retrieve the serverName and ip values if available


        GetProxiesResponse proxiesResponse = JsonParser.parseJsonServer(response);
        Log.e("aid", "proxiesResponse is : "+proxiesResponse );

        // A null parse result calls setServerDetails not at all, unlike the two else branches
        // below, which pass empty strings.
        if (proxiesResponse != null) {
            // Access the serverName and ip values from the parsed response
            V2Servers v2Servers = proxiesResponse.getV2Servers();
            if (v2Servers != null) {

                String serverId = v2Servers.getServerId();
                String serverName = v2Servers.getServerName();
                String ip = v2Servers.getIp();
                String v2Config = v2Servers.getV2Config();
                String location = v2Servers.getLocation();

                // All five values must be non-null; a single missing field causes all five to be
                // stored as empty strings. The arguments go in the order serverId, location,
                // serverName, ip, v2Config, which differs from the getter order above.
                if(serverId!=null&&ip!=null&&serverName!=null&&v2Config!=null&&location!=null) {

                    ApplicationHelper.setServerDetails(context, serverId,location,
                            serverName, ip,v2Config);

                }else {
                    ApplicationHelper.setServerDetails(context, "", "", "", "","");
                }


            }else {
                ApplicationHelper.setServerDetails(context, "", "", "", "","");
            }

        }
    }



}
