/*
 * Password reset page built on the shared phone/code form with the forget-password code scene. The
 * phone field is prefilled from GameConfig.email and locked. The update button sends that value,
 * the new password and the typed code to UserViewMode.updatePwd. A finish event pops back and
 * shows a success toast, and a failure event shows the message.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

//忘记密码页面
public class UpdatePwdFragment extends BasePhoneCodeFragment {

    private EditText pwdEdit;
    private Button updateButton;

    private void initUpdateView(View view) {
        // Because the field is disabled, code requests always use this stored value. updatePwd
        // also reads GameConfig.email directly rather than the field.
        phoneEdit.setText(GameConfig.email);
        phoneEdit.setEnabled(false);
        pwdEdit = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        updateButton = view.findViewById(AppUtils.getResourceId("jq_update_pwd_btn", "id"));
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userViewModel.updatePwd(GameConfig.email, pwdEdit.getText().toString(), getCode());
            }
        });
        userViewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                goBack();
                ToastUtils.showShortToast(AppUtils.getStringByName("change_pwd_success_tips"));
            }
        });
        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
            }
        });

    }

    public static UpdatePwdFragment newInstance() {
        return new UpdatePwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_update_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        codeScene = AppUtils.getStringByName("verification_code_forget_pwd");
        // initViews must run first, because initUpdateView reads the phoneEdit and userViewModel
        // it sets.
        initViews(view);
        initUpdateView(view);
        return view;
    }

}
