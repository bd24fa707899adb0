/*
 * Holds application settings as a mutable bean: each private field has a getter and a setter that
 * read and write it directly, with no checks. It implements Serializable but declares no
 * serialVersionUID, so the serial version is computed from the class shape, and adding, removing
 * or retyping fields changes it.
 */
package dev.dev7.example.model;

import java.io.Serializable;

public class AppSetting implements Serializable {

    /**
     * Until a setter runs, int fields read 0, booleans read false and strings read null; nothing
     * in this class supplies other defaults.
     */
    private int id;
    private String apiRoute;
    /**
     * retryNumber and responseTimeOut are stored exactly as given, and no range is enforced, so
     * zero or negative values pass through to whoever reads them.
     */
    private int retryNumber;
    private int responseTimeOut;
    private String groupsThatAppIsJoinedIn;
    private String url;
    private String shareUi;
    /**
     * Unlike the other booleans, this field has no is prefix, so its bean property name and field
     * name are both checkIp.
     */
    private boolean checkIp;
    private String serverApiRoute;
    /**
     * The boolean fields isUpdateForce, isSplashActive, isAdmobActive and isLogAllowed have
     * accessors that drop the is prefix, as in setUpdateForce and isUpdateForce. JavaBeans
     * introspection therefore sees a property named updateForce, while tools that map fields by
     * name see isUpdateForce.
     */
    private boolean isUpdateForce;
    private String storeVersion;
    private boolean isSplashActive;
    private boolean isAdmobActive;
    private int splashTimeOut;

    private boolean isLogAllowed;

    private String appId;
    private String banner;


    /**
     * The five inter strings and banner are independent values; no method derives one from
     * another.
     */
    private String interAD;
    private String interSP;
    private String interPreOne;
    private String interPreTwo;
    private String interAC;
    private String appTitle;

    public boolean isLogAllowed() {
        return isLogAllowed;
    }

    public void setLogAllowed(boolean logAllowed) {
        isLogAllowed = logAllowed;
    }

    /**
     * serverApiRoute and apiRoute are separate fields, and setting one leaves the other unchanged.
     */
    public String getServerApiRoute() {
        return serverApiRoute;
    }

    public void setServerApiRoute(String serverApiRoute) {
        this.serverApiRoute = serverApiRoute;
    }

    public  String getGroupsThatAppIsJoinedIn() {
        return groupsThatAppIsJoinedIn;
    }

    public void setGroupsThatAppIsJoinedIn(String groupsThatAppIsJoinedIn) {
        this.groupsThatAppIsJoinedIn = groupsThatAppIsJoinedIn;
    }

    public String getApiRoute(){
        return apiRoute;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public int getId(){
        return id;
    }


    public void setApiRoute(String apiRoute) {
        this.apiRoute = apiRoute;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    /**
     * id can be reassigned at any time; nothing here keeps it fixed or unique.
     */
    public void setId(int id) {
        this.id = id;
    }
    public String getUrl() {
        return url;
    }
    /**
     * The value is stored as received, without parsing or validation, so a malformed or null url
     * is kept as is.
     */
    public void setUrl(String url){
        this.url = url;
    }


    public int getRetryNumber(){
        return retryNumber;
    }

    public String getShareUi() {
        return shareUi;
    }

    public boolean isCheckIp() {
        return checkIp;
    }
    public void setShareUi(String shareUi) {
        this.shareUi = shareUi;
    }

    public void setCheckIp(boolean checkIp) {
        this.checkIp = checkIp;
    }


    public int getResponseTimeOut(){
        return  responseTimeOut;
    }
    public void setRetryNumber(int retryNumber) {
        this.retryNumber = retryNumber;
    }
    public void setResponseTimeOut(int responseTimeOut) {
        this.responseTimeOut = responseTimeOut;
    }

    public boolean isUpdateForce() {
        return isUpdateForce;
    }
    public String getStoreVersion() {
        return storeVersion;
    }
    public void setUpdateForce(boolean updateForce) {
        isUpdateForce = updateForce;
    }
    public void setStoreVersion(String storeVersion) {
        this.storeVersion = storeVersion;
    }


    public boolean isSplashActive() {
        return isSplashActive;
    }

    public void setSplashActive(boolean splashActive) {
        isSplashActive = splashActive;
    }

    public boolean isAdmobActive() {
        return isAdmobActive;
    }

    public void setAdmobActive(boolean admobActive) {
        isAdmobActive = admobActive;
    }

    public int getSplashTimeOut() {
        return splashTimeOut;
    }

    public void setSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
    }

    public String getInterAD() {
        return interAD;
    }

    public String getInterSP() {
        return interSP;
    }

    public String getInterPreOne() {
        return interPreOne;
    }

    public String getInterPreTwo() {
        return interPreTwo;
    }

    public void setInterAD(String interAD) {
        this.interAD = interAD;
    }

    public void setInterSP(String interSP) {
        this.interSP = interSP;
    }

    public void setInterPreOne(String interPreOne) {
        this.interPreOne = interPreOne;
    }

    public void setInterPreTwo(String interPreTwo) {
        this.interPreTwo = interPreTwo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInterAC() {
        return interAC;
    }

    public void setInterAC(String interAC) {
        this.interAC = interAC;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
