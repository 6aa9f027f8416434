/*
 * Stand-in for com.zawsdk.common.ApiListenerInfo of the channel's sign-in and billing SDK (ZAWSDK):
 * the answer of login (onSuccess with a LoginMessageinfo) and payment (onSuccess with the paid
 * order, onFail with the reason when it is not paid). Callers override what they need.
 */
package com.zawsdk.common;

public class ApiListenerInfo {

    public void onSuccess(Object obj) {
    }

    public void onFail(Object obj) {
    }
}
