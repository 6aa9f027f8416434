/*
 * Answer body of the real-name check. JqGameHandler.checkRealNameAuthStatus copies both flags into
 * an AuthInfo for the game, but only when the head's response code is success.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultCheckRealNameAuthBody {
    /**
     * userRealNameState 用户实名认证状态,true:已认证，false:未认证（认证通过之后都是true）
     * offLine 是否可以认证，true：可以认证，false：不可以认证
     */
    private boolean offLine;
    private boolean userRealNameState;

    public boolean isOffLine() {
        return offLine;
    }

    public boolean isUserRealNameState() {
        return userRealNameState;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public void setUserRealNameState(boolean userRealNameState) {
        this.userRealNameState = userRealNameState;
    }
}
