/*
 * Account information page of the floating window. It shows an ID-number line, the phone binding
 * state and two wallet balances, and links to the bind-phone, real-name and change-password pages.
 * initViews looks up the views and sets the click handlers. loadData then observes WalletViewMode,
 * fills the static lines from GameConfig and finally asks for the platform balance, whose LiveData
 * later fills the balance lines. Each link reuses a page already registered in the activity's
 * FragmentManager under its class name, or else adds a new one to the content_fl container. While
 * resumed, the page holds focus and swallows the back key.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.viewMode.WalletViewMode;

public class JqInfoFragment extends BaseFloatFragment {
    private TextView idNumberText;
    private TextView phoneNumText;
    private TextView platformBalanceText;
    private TextView presentBalanceText;
    private LinearLayout unbindLayout;
    private LinearLayout boundLayout;
    private LinearLayout changePwdLayout;
    private LinearLayout realNameLayout;
    private Button modifyBindButton;

    private WalletViewMode walletViewModel;

    private void initViews(View view) {
        idNumberText = view.findViewById(AppUtils.getResourceId("information_id_number_tv", "id"));
        phoneNumText = view.findViewById(AppUtils.getResourceId("information_phone_num_tv", "id"));
        platformBalanceText = view.findViewById(AppUtils.getResourceId("information_platform_balance_tv", "id"));
        presentBalanceText = view.findViewById(AppUtils.getResourceId("information_present_balance_tv", "id"));
        unbindLayout = view.findViewById(AppUtils.getResourceId("information_unbind_ll", "id"));
        boundLayout = view.findViewById(AppUtils.getResourceId("information_bound_ll", "id"));
        changePwdLayout = view.findViewById(AppUtils.getResourceId("information_change_password_ll", "id"));
        realNameLayout = view.findViewById(AppUtils.getResourceId("information_real_name_authentication_ll", "id"));
        Button bindButton = view.findViewById(AppUtils.getResourceId("information_bind_btn", "id"));
        modifyBindButton = view.findViewById(AppUtils.getResourceId("information_modify_bind_btn", "id"));
        // Hidden right after lookup, so the re-bind button stays out of view even when the bound
        // layout is shown.
        modifyBindButton.setVisibility(View.GONE);
        // One listener is shared by both bind buttons. It looks up an existing BindPhoneFragment
        // by its class-name tag, so repeat taps hand the found instance to showFragment instead of
        // adding another one.
        View.OnClickListener bindPhoneListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转重新绑定手机页面
                BindPhoneFragment fragment = (BindPhoneFragment) activity.getFragmentManager().findFragmentByTag(BindPhoneFragment.class.getName());
                if (null == fragment) {
                    fragment = BindPhoneFragment.newInstance();
                    FragmentUtils.addFragment(
                            activity.getFragmentManager(),
                            fragment,
                            AppUtils.getResourceId("content_fl", "id"),
                            BindPhoneFragment.class.getName()
                    );
                } else {
                    FragmentUtils.showFragment(activity.getFragmentManager(), fragment);
                }
            }
        };
        modifyBindButton.setOnClickListener(bindPhoneListener);
        // In the unbound state the bind button opens the same phone-binding page.
        bindButton.setOnClickListener(bindPhoneListener);
        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The real-name page opens only while GameConfig.isInitialized is false; when it
                // is true a tip toast is shown instead.
                if (!GameConfig.isInitialized) {
                    RealNameFragment realNameFragment = (RealNameFragment) activity.getFragmentManager().findFragmentByTag(RealNameFragment.class.getName());
                    if (null == realNameFragment) {
                        realNameFragment = RealNameFragment.newInstance();
                        FragmentUtils.addFragment(
                                activity.getFragmentManager(),
                                realNameFragment,
                                AppUtils.getResourceId("content_fl", "id"),
                                RealNameFragment.class.getName()
                        );
                    } else {
                        FragmentUtils.showFragment(activity.getFragmentManager(), realNameFragment);
                    }
                } else {
                    ToastUtils.showShortToast(AppUtils.getStringByName("real_name_certification_tips"));
                }
            }
        });
        changePwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same find-or-add pattern as the bind listener, keyed by UpdatePwdFragment's
                // class name.
                UpdatePwdFragment updatePwdFragment = (UpdatePwdFragment) activity.getFragmentManager().findFragmentByTag(UpdatePwdFragment.class.getName());
                if (null == updatePwdFragment) {
                    updatePwdFragment = UpdatePwdFragment.newInstance();
                    FragmentUtils.addFragment(
                            activity.getFragmentManager(),
                            updatePwdFragment,
                            AppUtils.getResourceId("content_fl", "id"),
                            UpdatePwdFragment.class.getName()
                    );
                } else {
                    FragmentUtils.showFragment(activity.getFragmentManager(), updatePwdFragment);
                }
            }
        });

        //初始化数据
        loadData();
    }

    private void loadData() {
        // Scoped to this fragment's ViewModelStore, so the wallet data belongs to this page
        // instance.
        walletViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(WalletViewMode.class);
        // Receives the reply to the getPlatformBalance call made at the end of loadData. Until
        // then the balance lines keep their layout text.
        walletViewModel.getWalletData().observe(this, new Observer<ResultGetPlatformBalanceBody>() {
            @Override
            public void onChanged(@Nullable ResultGetPlatformBalanceBody body) {
                // getJqCurrency fills platform_balance_format and getJqGiftCurrency fills
                // present_balance_format.
                platformBalanceText.setText(String.format(
                        AppUtils.getStringById(AppUtils.getResourceId("platform_balance_format", "string")),
                        body.getJqCurrency()));
                presentBalanceText.setText(String.format(
                        AppUtils.getStringById(AppUtils.getResourceId("present_balance_format", "string")),
                        body.getJqGiftCurrency()));
            }
        });
        walletViewModel.getFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showShortToast(s);
            }
        });

        // The ID-number line is formatted from GameConfig.realName.
        idNumberText.setText(String.format(
                AppUtils.getStringById(AppUtils.getResourceId("id_number_format", "string")),
                GameConfig.realName
        ));

        // GameConfig.email decides the binding state. Empty shows the unbound layout with its bind
        // button; otherwise the bound layout shows the value masked by AppUtils.maskPhone.
        if (TextUtils.isEmpty(GameConfig.email)) {
            unbindLayout.setVisibility(View.VISIBLE);
            boundLayout.setVisibility(View.GONE);
        } else {
            unbindLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            phoneNumText.setText(String.format(
                    AppUtils.getStringById(AppUtils.getResourceId("phone_number_format", "string")),
                    AppUtils.maskPhone(GameConfig.email)
            ));
        }

        // Starts the balance request; the results arrive through the two observers registered
        // above.
        walletViewModel.getPlatformBalance();
    }

    public static JqInfoFragment newInstance() {
        return new JqInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_information_info", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus lets the root view receive key events. The back key's key-up is consumed, so back
        // does not close this page.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
                    if(KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
