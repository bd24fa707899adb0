/*
 * Holds the two request URLs, each built by appending the TETA segment to a fixed base path.
 */
package dev.dev7.example.Api;

public class ApiUtils {
    private static final String TETA = "teta";


    public static final String GET_APP_SETTING = "http://settings-api.example/api/AppSetting/"+TETA;
    public static final String GET_APP_SERVER = "https://servers-api.example/api/GetServer/"+TETA+"/Hetzner_Online_AG/Irancell";
}
