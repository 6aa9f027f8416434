/*
 * Gathers the device, app and session values for the head of each request. The class has setters
 * only, so its values leave only when the envelope is turned into JSON. AppConfig holds the values
 * for appId, channelId, adId, adFlag, sdkVersion and gameVersion; gameVersion joins the version
 * name and code with an underscore, so version name 1.2 with code 3 gives 1.2_3.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Common head of every request. verificationCode is the signature of the body and timestamp.
 */
public class ReqHeader {
    private String osInfo;
    private String model;
    private String networkType;
    private String requestIp;
    /**
     * imei can hold an OAID or an Android id instead: per AppConfig, it is the first of sImei,
     * sOaId and sAndroidId that is set.
     */
    private String imei;
    private String idfa;
    private String idfv;
    private String osType;
    private String appId;
    private String channelId;
    private String adId;
    private String adFlag;
    private String sdkVersion;
    private String gameVersion;
    private String token;
    /**
     * This must be the same string that went into verificationCode; otherwise the signature no
     * longer matches what is sent.
     */
    private String timestamp;
    private String verificationCode;

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
