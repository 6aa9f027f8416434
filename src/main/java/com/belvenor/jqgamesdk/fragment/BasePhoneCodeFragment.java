/*
 * Shared phone-number and verification-code form for the pages built on it. A subclass sets
 * codeScene, calls initViews with its inflated layout, and reads the entered values through
 * getPhone and getCode. Pressing the code button disables it and asks UserViewMode for a code for
 * the typed phone and the scene. The view model's LiveData then re-enables the button, shows a
 * sent toast, or drives a countdown label until it reaches zero.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.viewMode.UserViewMode;

public class BasePhoneCodeFragment extends BaseFloatFragment {

    //忘记密码 和 绑定手机页面的手机号码，验证码，和获取验证码
    protected EditText phoneEdit, codeEdit;
    protected TextView codeButton;
    protected UserViewMode userViewModel;

    /**
     * Scene sent with each code request. It is read when the button is clicked, so a subclass that
     * never assigns it sends the empty string.
     */
    protected String codeScene = "";

    protected void initViews(View view) {
        phoneEdit = view.findViewById(AppUtils.getResourceId("jq_phone_et", "id"));
        codeEdit = view.findViewById(AppUtils.getResourceId("jq_phone_code_et", "id"));
        codeButton = view.findViewById(AppUtils.getResourceId("jq_phone_code_tv", "id"));
        // Scoped to this fragment's own ViewModelStore. Subclasses reuse this same instance for
        // their own LiveData, so they must call initViews before touching it.
        userViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(UserViewMode.class);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until the result or countdown observer re-enables it, which
                // blocks repeat requests in the meantime.
                codeButton.setEnabled(false);
                userViewModel.getCode(phoneEdit.getText().toString(), codeScene);
            }
        });
        userViewModel.getIsGetCodeData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                codeButton.setEnabled(true);
                // Only true shows the toast; false just re-enables the button.
                if (aBoolean) {
                    ToastUtils.showShortToast(AppUtils.getStringByName("verification_code_sent"));
                }
            }
        });
        userViewModel.getCodeTimingData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Each non-zero tick shows the seconds left with the button disabled, for example
                // 59 becomes "59s". The value 0 restores the label and enables the button.
                if (integer != 0) {
                    codeButton.setEnabled(false);
                    codeButton.setText(integer + "s");
                } else {
                    codeButton.setText(AppUtils.getStringByName("get_verification_code"));
                    codeButton.setEnabled(true);
                }
            }
        });
    }

    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    public String getCode() {
        return codeEdit.getText().toString();
    }

}
