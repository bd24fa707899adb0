/*
 * Holds one server entry as five strings, each with a getter and a setter; it implements
 * Serializable, so an entry can travel in an Intent or Bundle extra.
 */
package dev.dev7.example.model;

import java.io.Serializable;

/**
 * One server entry from the server API, as JsonParser.parseJsonServer fills it.
 */
public class V2Servers implements Serializable {

    private String serverId;
    private String serverName;
    private String location;
    private String ip;
    /**
     * Kept as one string; like the other setters, setV2Config stores whatever it gets, null
     * included, with no check.
     */
    private String v2Config;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getV2Config() {
        return v2Config;
    }

    public void setV2Config(String v2Config) {
        this.v2Config = v2Config;
    }
}
