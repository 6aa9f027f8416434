package com.belvenor.jqgamesdk.result;

/**
 * 切换账号监听器:悬浮球. JqGame only stores it; nothing in the SDK calls it yet.
 */
public interface SwitchAccountForFloatBallListener {
}
