/*
 * Shows a consent dialog for the user and privacy agreements that cannot be cancelled or closed by
 * tapping outside. show() first checks a stored "showAgree" flag and the
 * is_init_show_agreement_dialog string. When either says skip, it calls the caller's listener with
 * the agree button straight away, as if the user had agreed, and the dialog is never displayed.
 * Otherwise onCreate inflates the layout and loads both agreement URLs. onClick then opens a URL,
 * kills the process on reject, or, on agree, stores the flag, notifies the listener and dismisses.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.Preferences;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class AgreeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button rejectBtn;
    private Button agreeBtn;
    /**
     * Caller's callback. It receives the agree button view both when the user agrees and when
     * show() skips the dialog.
     */
    private View.OnClickListener onClickListener;
    private String privateUrl;
    private String userUrl;

    public AgreeDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        this.context = context;
        this.onClickListener = onClickListener;
    }

    /**
     * Opens the link with an implicit VIEW intent through the constructor's context. Both URL
     * fields are only filled in onCreate, so this works only for clicks made after the layout
     * exists.
     */
    private void showUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on every click and matched against the same names
        // wired up in onCreate.
        if (v.getId() == AppUtils.getResourceId("user_protocol_tv", "id")) {
            showUrl(userUrl);
        } else if (v.getId() == AppUtils.getResourceId("private_protocol_tv", "id")) {
            showUrl(privateUrl);
        } else if (v.getId() == AppUtils.getResourceId("reject_btn", "id")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (v.getId() == AppUtils.getResourceId("agree_btn", "id")) {
            // The flag is stored before the listener is notified, so any later show() skips the
            // dialog and goes straight to the listener.
            Preferences.getInstance().putBoolean("showAgree", true);
            onClickListener.onClick(v);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_agree", "layout"));
        privateUrl = AppUtils.getStringById(AppUtils.getResourceId("privacy_agreement_url", "string"));
        userUrl = AppUtils.getStringById(AppUtils.getResourceId("user_agreement_url", "string"));
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        TextView userProtocolTv = findViewById(AppUtils.getResourceId("user_protocol_tv", "id"));
        TextView privateProtocolTv = findViewById(AppUtils.getResourceId("private_protocol_tv", "id"));
        rejectBtn = findViewById(AppUtils.getResourceId("reject_btn", "id"));
        agreeBtn = findViewById(AppUtils.getResourceId("agree_btn", "id"));
        userProtocolTv.setOnClickListener(this);
        privateProtocolTv.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void show() {
        boolean showAgree = Preferences.getInstance().getBoolean("showAgree", false);
        // Example: flag false and string "true" means the dialog is shown. Flag true, or any
        // string other than "true", means it is skipped, and the listener gets agreeBtn, which is
        // still null unless the dialog was created earlier.
        if (showAgree || !AppUtils.getStringByName("is_init_show_agreement_dialog").equals("true")) {
            if (null != onClickListener) onClickListener.onClick(agreeBtn);
            return;
        }
        super.show();
    }
}
