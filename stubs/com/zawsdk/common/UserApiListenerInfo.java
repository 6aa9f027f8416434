/*
 * Stand-in for com.zawsdk.common.UserApiListenerInfo of the channel's sign-in and billing SDK
 * (ZAWSDK): told when ZAWSDK itself ends the signed-in session (onLogout with the old uid).
 */
package com.zawsdk.common;

public class UserApiListenerInfo {

    public void onLogout(Object obj) {
    }
}
