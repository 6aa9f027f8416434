/*
 * Holds two groups of settings from an init response. TTAppId is an int and the other four fields
 * are strings, so an unset TTAppId reads as 0 while the unset string fields read as null.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 接收头条的服务器返回的参数
 */
public class ResultInitTTBody {

    /**
     * 头条的信息，两个必要的关键信息
     */
    private int TTAppId;

    /**
     * TTAppName pairs with TTAppId as the two values the class comment calls required; the three
     * KS fields form a separate set with no link to them.
     */
    private String TTAppName;
    private String KSAppId;

    private String KSAppName;
    private String KSChannel;

    public String getKSAppId() {
        return KSAppId;
    }

    public String getKSAppName() {
        return KSAppName;
    }

    public String getKSChannel() {
        return KSChannel;
    }

    public int getTTAppId() {
        return TTAppId;
    }

    public String getTTAppName() {
        return TTAppName;
    }

    public void setKSAppId(String KSAppId) {
        this.KSAppId = KSAppId;
    }

    public void setKSAppName(String KSAppName) {
        this.KSAppName = KSAppName;
    }

    public void setKSChannel(String KSChannel) {
        this.KSChannel = KSChannel;
    }

    public void setTTAppId(int TTAppId) {
        this.TTAppId = TTAppId;
    }

    public void setTTAppName(String TTAppName) {
        this.TTAppName = TTAppName;
    }

}
