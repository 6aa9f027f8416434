/*
 * Stand-in for com.zawsdk.common.ExitListener of the channel's sign-in and billing SDK (ZAWSDK):
 * the answer of the exit dialog that ZAWSDK.exit shows.
 */
package com.zawsdk.common;

public interface ExitListener {

    void ExitSuccess(String msg);

    void fail(String msg);
}
