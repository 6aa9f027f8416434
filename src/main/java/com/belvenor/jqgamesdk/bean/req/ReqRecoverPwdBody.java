/*
 * Request body for resetting a password. The constructor sets the verification code, the new
 * password and the mobile number together, and the setters can change each one later.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqRecoverPwdBody {


    private String code;

    /**
     * 用户新密码
     */
    private String passWord;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    /**
     * 手机号码
     */
    private String mobile;

    /**
     * Argument order is code, password, mobile. Because all three are Strings, swapping two of
     * them still compiles.
     */
    public ReqRecoverPwdBody(String code, String passWord, String mobile) {
        this.code = code;
        this.passWord = passWord;
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
