/*
 * Request body pairing a mobile number with a send type. The constructor sets both, and the
 * setters can change them.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqVerificationCodeBody {
    private String mobile;

    private String sendType;

    /**
     * Empty strings are accepted; nothing is checked here.
     */
    public ReqVerificationCodeBody(String mobile, String sendType) {
        this.mobile = mobile;
        this.sendType = sendType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSendType() {
        return sendType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }
}
