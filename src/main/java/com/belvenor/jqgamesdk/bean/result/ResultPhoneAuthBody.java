/*
 * Holds two strings from a phone-auth result, encryptInfo and schemeCode, set and read through
 * plain accessors without any checks or decoding.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultPhoneAuthBody {
    private String encryptInfo;
    private String schemeCode;

    public String getEncryptInfo() {
        return encryptInfo;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setEncryptInfo(String encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }
}
