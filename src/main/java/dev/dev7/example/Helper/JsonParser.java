/*
 * Turns the two server JSON replies into GetProxiesResponse objects. parseJsonApiSetting reads the
 * settings fields of the "data" object into an AppSetting, and parseJsonServer reads one server
 * into a V2Servers. Both use the strict org.json getters, so a missing or wrongly typed field
 * throws JSONException, which is caught, logged and turned into a null return; callers must check
 * for null. Neither method saves anything, so storing the values is left to the caller.
 */
package dev.dev7.example.Helper;

import android.util.Log;

import dev.dev7.example.Api.Response.GetProxiesResponse;
import dev.dev7.example.model.AppSetting;
import dev.dev7.example.model.V2Servers;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Expects a top-level object holding a "data" object in which every key read below is present.
     * For example, a reply whose data lacks "bannerId" returns null even if every other field is
     * there, because the throw skips building the object.
     */
    public static GetProxiesResponse parseJsonApiSetting(String response) {

        try {
            // An empty or non-JSON string throws here and the method returns null.
            JSONObject jObject = new JSONObject(response);
            JSONObject jsonObject = jObject.getJSONObject("data");
            // getInt also accepts a numeric string, so "id": "12" parses to 12, while a
            // non-numeric value such as "abc" throws.
            int id = jsonObject.getInt("id");
            String apiRoute = jsonObject.getString("apiRoute");
            String appTitle = jsonObject.getString("appTitle");
            String interAC = jsonObject.getString("interAC");
            String interAD = jsonObject.getString("interAD");
            String interSP = jsonObject.getString("interSP");
            String interPreOne = jsonObject.getString("interPreOne");

            Log.e("aid","splashId : "+interSP);
            String interPreTwo = jsonObject.getString("interPreTwo");
            int splashTimeOut = jsonObject.getInt("splashTimeOut");
            int retryNumber = jsonObject.getInt("retryNumber");
            int responseTimeout = jsonObject.getInt("responseTimeout");
            // getBoolean accepts true/false or the strings "true" and "false"; any other value
            // throws.
            boolean isAdmobActive = jsonObject.getBoolean("isAdmobActive");
            boolean isSplashActive = jsonObject.getBoolean("isSplashActive");
            boolean isUpdateForce = jsonObject.getBoolean("isUpdateForce");
            String shareUi = jsonObject.getString("shareUi");
            String storeVersion = jsonObject.getString("storeVersion");
            boolean checkIp = jsonObject.getBoolean("checkIp");
            String url = jsonObject.getString("url");
            // Read only to be stored on AppSetting; nothing else here uses it.
            String groupsThatAppIsJoinedIn = jsonObject.getString("groupsThatAppIsJoinedIn");
            String serverApiRoute = jsonObject.getString("serverApiRoute");
            String appId = jsonObject.getString("appId");
            String banner = jsonObject.getString("bannerId");
            Log.e("aid","banner : "+banner);
            boolean isLogAllowed = jsonObject.getBoolean("isLogAllowed");

            // Every parsed value is copied onto the AppSetting, and the response's v2Servers field
            // stays null.
            AppSetting appSetting = new AppSetting();
            appSetting.setUpdateForce(isUpdateForce);
            appSetting.setStoreVersion(storeVersion);
            appSetting.setAppId(appId);
            appSetting.setBanner(banner);
            appSetting.setInterAC(interAC);
            appSetting.setInterAD(interAD);
            appSetting.setInterSP(interSP);
            appSetting.setInterPreOne(interPreOne);
            appSetting.setInterPreTwo(interPreTwo);
            appSetting.setSplashTimeOut(splashTimeOut);
            appSetting.setAdmobActive(isAdmobActive);
            appSetting.setSplashActive(isSplashActive);
            appSetting.setResponseTimeOut(responseTimeout);
            appSetting.setRetryNumber(retryNumber);
            appSetting.setShareUi(shareUi);
            appSetting.setCheckIp(checkIp);
            appSetting.setUrl(url);
            appSetting.setGroupsThatAppIsJoinedIn(groupsThatAppIsJoinedIn);
            appSetting.setAppTitle(appTitle);
            appSetting.setApiRoute(apiRoute);
            appSetting.setId(id);
            appSetting.setServerApiRoute(serverApiRoute);
            appSetting.setLogAllowed(isLogAllowed);

            GetProxiesResponse getProxiesResponse = new GetProxiesResponse();
            getProxiesResponse.setAppSetting(appSetting);
            return getProxiesResponse;
        } catch (JSONException err) {
            err.printStackTrace();
            Log.e("appdev","error");
        }
        // Reached only after a JSONException, so null always means the reply could not be fully
        // read.
        return null;
    }

    /**
     * Parses a reply whose "data" object describes one server; the same null-on-any-missing-field
     * rule as above applies.
     */
    public static GetProxiesResponse parseJsonServer(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONObject jsonObject = jObject.getJSONObject("data");

            // getString turns a number into text, so a numeric id of 7 comes back as "7".
            String serverId = jsonObject.getString("id");
            String name = jsonObject.getString("serverName");
            String location = jsonObject.getString("location");
            Log.e("aid","loc : "+location);
            String ip = jsonObject.getString("ip");
            // The config is kept as the raw string from the reply and is not parsed here.
            String v2Config = jsonObject.getString("config");

            V2Servers server = new V2Servers();
            server.setServerId(serverId);
            server.setServerName(name);
            server.setLocation(location);
            server.setIp(ip);
            server.setV2Config(v2Config);

            GetProxiesResponse getProxiesResponse = new GetProxiesResponse();
            // Only v2Servers is set, so the response's appSetting stays null.
            getProxiesResponse.setV2Servers(server);
            return getProxiesResponse;
        } catch (JSONException err) {
            err.printStackTrace();
            Log.e("Appdev","Error");
        }
        return null;
    }
}
