package com.belvenor.jqgamesdk.result;

/**
 * 切换账号监听器: the account was signed out (switch account, logout, or the channel SDK ended it).
 */
public interface SwitchAccountListener {

    void onLogout();
}
