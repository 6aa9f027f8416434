/*
 * Shows a "logging in" dialog with an optional switch-account button; a click notifies the
 * listener with this dialog and then dismisses it. Button visibility is held in mShowSwitchBtn, so
 * it can be set before the layout exists and applied in onCreate. If the view is already found,
 * setSwitchBtnVisibility applies it at once.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvenor.jqgamesdk.utils.Utils;

/**
 * LoggingInDialog
 * 正在登录提示
 */
public class LoggingInDialog extends Dialog implements View.OnClickListener {

    private Button mSwitchAccount;
    private OnSwitchAccountListener mOnSwitchAccountListener;
    /**
     * Stays true (button shown) when the two-argument constructor is used.
     */
    private boolean mShowSwitchBtn = true;

    public LoggingInDialog(Context context, OnSwitchAccountListener switchAccountListener) {
        super(context, Utils.getIdentifier("my_dialog", "style"));
        this.mOnSwitchAccountListener = switchAccountListener;
    }

    /**
     * @param showSwitchBtn whether the switch-account button is shown
     */
    public LoggingInDialog(Context context, boolean showSwitchBtn, OnSwitchAccountListener switchAccountListener) {
        this(context, switchAccountListener);
        this.mShowSwitchBtn = showSwitchBtn;
    }

    /**
     * Hides the switch-account button: the login request is on its way, switching is too late.
     */
    public void setSwitchBtnVisibility() {
        mShowSwitchBtn = false;
        // Before onCreate the view is still null; only the flag changes, and onCreate applies it
        // later.
        if (mSwitchAccount != null) {
            mSwitchAccount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("dialog_logging_in", "layout"));
        // Only outside touches are blocked; setCancelable is not called, so the back key can still
        // cancel the dialog.
        setCanceledOnTouchOutside(false);

        mSwitchAccount = findViewById(Utils.getIdentifier("switch_account_btn", "id"));
        mSwitchAccount.setOnClickListener(this);
        mSwitchAccount.setVisibility(mShowSwitchBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (null != mOnSwitchAccountListener) {
            // The listener runs before dismiss(), so the dialog it receives is still showing.
            mOnSwitchAccountListener.onClick(this);
        }
        dismiss();
    }

    // 切换账号按钮监听
    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

}
