/*
 * Shows an offline notice that cannot be cancelled, with two actions. Confirm-exit calls JqGame's
 * global exit listener if one is set, then JqGameHandler.exitGame(). Go-to-real-name forwards to
 * the caller's OnClickListener. Either click, and any other view routed here, ends with dismiss().
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * 离线提示弹框
 */
public class TimeOutDialog extends Dialog implements View.OnClickListener {

    private TextView tvTips;
    private TextView tvExit;
    /**
     * Callback for the real-name action; when it is null, that click only closes the dialog.
     */
    private OnClickListener mOnClickListener;

    public TimeOutDialog(Context context, OnClickListener onClickListener) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("confirm_exit_tv", "id")) { // 确认退出
            OnExitListener exitListener = JqGame.sOnExitListener;
            if (exitListener != null) {
                exitListener.onExit();
            }
            // exitGame runs whether or not an exit listener is registered, and always after it.
            JqGameHandler.exitGame();
        } else if (v.getId() == AppUtils.getResourceId("go_to_real_name_tv", "id")) { // 实名认证
            if (null != mOnClickListener) {
                mOnClickListener.onClickRealName();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_times_tips", "layout"));
        this.setCanceledOnTouchOutside(false);
        // With both cancel paths off, the dialog closes only through onClick.
        this.setCancelable(false);

        tvTips = findViewById(AppUtils.getResourceId("time_out_tips_tv", "id"));
        tvExit = findViewById(AppUtils.getResourceId("confirm_exit_tv", "id"));

        tvTips.setText(AppUtils.getStringByName("offline_tips") + GameConfig.lastPassword);
        tvExit.setOnClickListener(this);
        findViewById(AppUtils.getResourceId("go_to_real_name_tv", "id")).setOnClickListener(this);
    }

    /**
     * A separate interface from View.OnClickListener, which the class itself implements for its
     * own views.
     */
    public interface OnClickListener {
        void onClickRealName();
    }

}
