/*
 * Request body carrying a login type, credentials and a flag as strings, with plain accessors and
 * no validation.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqLoginBody {
    private String loginType;


    /**
     * Stored exactly as passed; this class applies no hashing or masking.
     */
    private String passWord;


    private String thirdPartyFlag;


    private String userName;

    public String getLoginType() {
        return loginType;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getThirdPartyFlag() {
        return thirdPartyFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setThirdPartyFlag(String thirdPartyFlag) {
        this.thirdPartyFlag = thirdPartyFlag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
