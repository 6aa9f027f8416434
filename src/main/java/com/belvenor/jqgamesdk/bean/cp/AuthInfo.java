package com.belvenor.jqgamesdk.bean.cp;

/**
 * Real-name state handed to the game by checkRealNameAuthStatus (from ResultCheckRealNameAuthBody).
 */
public class AuthInfo {
    /**
     * userRealNameState: real name done; offLine: real-name authentication can be done.
     */
    private boolean userRealNameState;
    private boolean offLine;

    public AuthInfo(boolean userRealNameState, boolean offLine) {
        this.userRealNameState = userRealNameState;
        this.offLine = offLine;
    }

    public boolean isUserRealNameState() {
        return userRealNameState;
    }

    public boolean isOffLine() {
        return offLine;
    }

    @Override
    public String toString() {
        return "AuthInfo{" +
                "userRealNameState=" + userRealNameState +
                ", offLine=" + offLine +
                '}';
    }
}
