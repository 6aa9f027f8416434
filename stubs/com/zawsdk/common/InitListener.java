/*
 * Stand-in for com.zawsdk.common.InitListener of the channel's sign-in and billing SDK (ZAWSDK):
 * the answer of ZAWSDK.initInterface.
 */
package com.zawsdk.common;

public interface InitListener {

    void fail(String msg);

    void Success(String msg);
}
