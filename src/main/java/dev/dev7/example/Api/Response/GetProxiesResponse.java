/*
 * Carries the result of one parse: JsonParser fills only appSetting for a settings reply or only
 * v2Servers for a server reply, so the other field stays null.
 */
package dev.dev7.example.Api.Response;

import dev.dev7.example.model.AppSetting;
import dev.dev7.example.model.V2Servers;

import java.io.Serializable;

public class GetProxiesResponse implements Serializable {

    public AppSetting appSetting;
    public V2Servers v2Servers;

    public GetProxiesResponse() {
    }

    public V2Servers getV2Servers() {
        return v2Servers;
    }

    public void setV2Servers(V2Servers v2Servers) {
        this.v2Servers = v2Servers;
    }


    public AppSetting getAppSetting() {
        return appSetting;
    }

    public void setAppSetting(AppSetting appSetting) {
        this.appSetting = appSetting;
    }
}
