/*
 * Handles the OK button of the SDK's own exit dialog by calling JqGameHandler.onDialogClick, which
 * runs the game's exit listener if one is set.
 */
package com.belvenor.jqgamesdk.common;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 这里是 按钮的点击事件
        JqGameHandler.onDialogClick();
    }
}
