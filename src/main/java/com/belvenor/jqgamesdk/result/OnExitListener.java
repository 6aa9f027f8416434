/*
 * One callback with no arguments and no result, so it carries no reason.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 退出监听器
 */
public interface OnExitListener {

    void onExit();
}
