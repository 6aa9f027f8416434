/*
 * Carries the values of an init response as plain strings, each reached by a getter and a setter
 * that do no parsing or validation. Flags such as updateState and isFloatDisable therefore stay
 * text, and callers compare them against "0" or "1" themselves.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultInitBody {
    private String closeState;

    private String linkQq;
    /**
     * 0不需要下载apk 1 需要下载apk
     */
    private String updateState;
    /**
     * 下载的地址，如果更新状态为1
     */
    private String updateUrl;

    /**
     * 0和1 用来控制fab是否能拖动 0不能拖动 1能拖动
     */
    private String isFloatDisable;

    private String closeUrl;

    /**
     * adPrams and thirdPartyPrams are each kept as one string; any structure inside them is left
     * to whoever reads the bean.
     */
    private String adPrams;
    private String thirdPartyPrams;

    private String linkTel;

    public String getCloseState() {
        return closeState;
    }

    public void setCloseState(String closeState) {
        this.closeState = closeState;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    /**
     * Meaningful only when updateState is "1", as the field note says; the setters do not enforce
     * that pairing, so the URL can be set or null in either state.
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Returns the raw string as set, so values other than the documented "0" and "1", or null,
     * pass through unchanged.
     */
    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public void setIsFloatDisable(String isFloatDisable) {
        this.isFloatDisable = isFloatDisable;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getAdPrams() {
        return adPrams;
    }

    public void setAdPrams(String adPrams) {
        this.adPrams = adPrams;
    }

    public String getThirdPartyPrams() {
        return thirdPartyPrams;
    }

    public void setThirdPartyPrams(String thirdPartyPrams) {
        this.thirdPartyPrams = thirdPartyPrams;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }
}
