/*
 * Body of a phone-binding request: account name, phone and verification code, fixed at
 * construction, with no getters.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqBindPhoneBody {
    private String userName;
    private String phone;
    private String verificationCode;

    public ReqBindPhoneBody(String userName, String phone, String verificationCode) {
        this.userName = userName;
        this.phone = phone;
        this.verificationCode = verificationCode;
    }
}
