/*
 * Body of a request to change the bound phone: account name, new phone and code, fixed at
 * construction.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqModifyBindPhoneBody {
    private String userName;
    private String phone;
    private String verificationCode;

    public ReqModifyBindPhoneBody(String userName, String phone, String verificationCode) {
        this.userName = userName;
        this.phone = phone;
        this.verificationCode = verificationCode;
    }
}
