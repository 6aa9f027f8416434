/*
 * Request body carrying a bundle value plus the app's package name and signature, each a string
 * stored as given by plain setters.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqPhoneAuthCodeBody {

    private String bundle;
    /**
     * app  包包名
     */
    private String packName;
    /**
     * app  包签名
     */
    private String packSign;

    public String getBundle() {
        return bundle;
    }

    public String getPackName() {
        return packName;
    }

    public String getPackSign() {
        return packSign;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackSign(String packSign) {
        this.packSign = packSign;
    }
}
