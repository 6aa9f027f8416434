package com.belvenor.jqgamesdk.bean.result;

/**
 * Account returned by login, token login, bind phone and real-name requests.
 * phone: the bound phone, empty when none; idNo: the ID number of the real-name record;
 * userRealNameState and offLine: as in ResultCheckRealNameAuthBody.
 */
public class ResultLoginBody {
    private String uid;
    private String userName;
    private String token;
    private String phone;
    private String idNo;
    private boolean userRealNameState;
    private boolean offLine;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdNo() {
        return idNo;
    }

    public boolean isUserRealNameState() {
        return userRealNameState;
    }

    public boolean isOffLine() {
        return offLine;
    }
}
