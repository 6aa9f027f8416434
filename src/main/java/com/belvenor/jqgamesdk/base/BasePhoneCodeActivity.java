/*
 * Adds phone-number and verification-code input to the login base. Subclasses call
 * initPhoneCodeViews, which binds the fields by resource name and wires the send-code label to
 * userViewModel. A tap disables the label, and the get-code result re-enables it. A countdown
 * stream then shows the remaining seconds and restores the label text at zero.
 */
package com.belvenor.jqgamesdk.base;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class BasePhoneCodeActivity extends BaseLoginActivity {
    protected EditText phoneCodeEditText;
    protected EditText phoneEditText;
    protected TextView codeTextView;
    /**
     * Passed unchanged to getCode. Subclasses may set it before the label is tapped; it defaults
     * to empty.
     */
    protected String sendType= "";
    protected String getPhone(){
        return phoneEditText.getText().toString();
    }
    protected String getPhoneCode(){
        return phoneCodeEditText.getText().toString();
    }
    protected void initPhoneCodeViews(){
        // Views are found by name in the current layout, so this must run after setContentView. It
        // also needs userViewModel, which BaseLoginActivity creates in onCreate.
        int phoneEtId = AppUtils.getResourceId("jq_phone_et", "id");
        phoneEditText = findViewById(phoneEtId);
        int phoneCodeEtId = AppUtils.getResourceId("jq_phone_code_et", "id");
        phoneCodeEditText = findViewById(phoneCodeEtId);
        int phoneCodeTvId = AppUtils.getResourceId("jq_phone_code_tv", "id");
        codeTextView = findViewById(phoneCodeTvId);
        codeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling blocks repeated requests until the result observer enables the label
                // again.
                codeTextView.setEnabled(false);
                userViewModel.getCode(phoneEditText.getText().toString(),sendType);

            }
        });
        userViewModel.getIsGetCodeData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                codeTextView.setEnabled(true);
                // Only true shows the sent toast; false just re-enables the label.
                if (aBoolean){
                    ToastUtils.showShortToast(AppUtils.getStringByName("verification_code_sent"));
                }


            }
        });
        userViewModel.getCodeTimingData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Example: 60 shows "60s" with the label disabled, and 0 restores the
                // get_verification_code text and enables it.
                if (integer != 0) {
                    codeTextView.setEnabled(false);
                    codeTextView.setText(integer + "s");
                } else {
                    codeTextView.setText(AppUtils.getStringByName("get_verification_code"));
                    codeTextView.setEnabled(true);
                }
            }
        });
    }
}
