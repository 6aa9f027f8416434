/*
 * Phone-binding page built on the shared phone/code form. It sets the modify-bind-phone code
 * scene, builds the form, then wires the bind button. The button sends AppConfig.sCurrentAccount
 * with the typed phone and code to UserViewMode.modifyBindPhone. A finish event shows a success
 * toast and pops the back stack, and a failure event shows the returned message.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

//绑定手机
public class BindPhoneFragment extends BasePhoneCodeFragment {

    private void initBindView(View view) {
        final Button bindButton = view.findViewById(AppUtils.getResourceId("information_bind_phone_bind_btn", "id"));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binds the signed-in account (its user name) to the phone and code typed in the form.
                userViewModel.modifyBindPhone(AppConfig.sCurrentAccount, getPhone(), getCode());
            }
        });
        // The payload is ignored; any emission on the finish data counts as success.
        userViewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                ToastUtils.showShortToast(AppUtils.getStringByName("bind_success"));
                getFragmentManager().popBackStack();
            }
        });
        userViewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
            }
        });

    }

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        // The scene is read when the code button is clicked, so it selects the bind-phone scene
        // for every code request from this page.
        codeScene = AppUtils.getStringByName("verification_code_modify_bind_phone");
        initViews(view);
        // initBindView uses the userViewModel that initViews creates, so initViews must run first.
        initBindView(view);
        return view;
    }

}
