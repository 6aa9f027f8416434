/*
 * Base activity that binds the agreement checkbox and two agreement links by resource name. Each
 * link opens AgreeActivity with its own key, and isAgreeChecked reports the checkbox state to
 * subclasses.
 */
package com.belvenor.jqgamesdk.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvenor.jqgamesdk.activity.AgreeActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class PrivateActivity extends BaseActivity {
    private TextView mPrivateUserTv;
    protected CheckBox mAgreeCb;
    private TextView mPrivateTv;
    /**
     * Subclasses call this after setContentView, since every view is looked up by name in the
     * current layout.
     */
    public void initViews() {
        Log.d(TAG , "init: ");
        int agreeId = AppUtils.getResourceId("common_agree_cb", "id");
        mAgreeCb = findViewById(agreeId);
        int agreeTvId = AppUtils.getResourceId("common_agree_tv", "id");
        mPrivateUserTv = findViewById(agreeTvId);
        int agreeTv1Id = AppUtils.getResourceId("common_agree_tv1", "id");
        mPrivateTv = findViewById(agreeTv1Id);
        mPrivateUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mPrivateUserTv onClick: ");
                // Each link passes its own key, "privateUser" here and "private" below, to
                // AgreeActivity.start.
                AgreeActivity.start(PrivateActivity.this, "privateUser");
            }
        });
        mPrivateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mPrivateTv onClick: ");
                AgreeActivity.start(PrivateActivity.this, "private");
            }
        });
    }
    protected boolean isAgreeChecked(){
        // Returns false when initViews has not run or the layout has no checkbox, so an unbound
        // screen counts as not agreed.
        if (mAgreeCb != null){
            return mAgreeCb.isChecked();
        }
        return false;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
