/*
 * Real-name verification form. The user types a name and an ID number, and the button sends both
 * to RealNameAuthenticationViewMode. The result comes back as one string: "success" shows a
 * success toast and pops back, and any other value is shown as the error toast. The button stays
 * disabled from the click until a result arrives.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.viewMode.RealNameAuthenticationViewMode;

public class RealNameFragment extends BaseFloatFragment {

    private EditText nameEdit, idNumberEdit;
    private Button authButton;
    private RealNameAuthenticationViewMode realNameViewModel;


    private void initViews(View view) {
        nameEdit = view.findViewById(AppUtils.getResourceId("real_name_et", "id"));
        idNumberEdit = view.findViewById(AppUtils.getResourceId("identity_number_et", "id"));
        authButton = view.findViewById(AppUtils.getResourceId("authentication_btn", "id"));
        // The listener reads realNameViewModel only when clicked, after the assignment below has
        // run.
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authButton.setEnabled(false);
                realNameViewModel.realNameAuthentication(nameEdit.getText().toString(), idNumberEdit.getText().toString());
            }
        });
        realNameViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(RealNameAuthenticationViewMode.class);
        realNameViewModel.getRealResultData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                authButton.setEnabled(true);
                //实名认证 只有success 或 失败信息
                if ("success".equals(s)) {
                    ToastUtils.showShortToast(AppUtils.getStringByName("real_name_authentication_success"));
                    goBack();
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    public static RealNameFragment newInstance() {
        return new RealNameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_real_name", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

}
