/*
 * Customer service page of the floating window. It shows the service hours, a service phone and a
 * QR image, and lets the user open a QQ chat. Built-in defaults are replaced by non-empty values
 * from GameConfig when the view is created. The QR image is loaded with Glide from
 * GameConfig.lastPhone, with a bundled drawable as placeholder and error image. While resumed, the
 * page holds focus and swallows the back key.
 */
package com.belvenor.jqgamesdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class FloatServiceFragment extends BaseFloatFragment implements View.OnClickListener {

    private TextView serviceTimeText;
    private TextView servicePhoneText2;
    private ImageView qqImage;
    private ImageView qrCodeImage;
    //qq和服务时间和服务电话的初始值
    private String qqNumber = "100000000";
    private String serviceTime = "9:00-22:00";
    private String servicePhone = "000-00000000";

    private void initViews(View view) {
        serviceTimeText = view.findViewById(AppUtils.getResourceId("service_time_tv", "id"));
        servicePhoneText2 = view.findViewById(AppUtils.getResourceId("service_phone_tv", "id"));
        qqImage = view.findViewById(AppUtils.getResourceId("service_qq_iv", "id"));
        qrCodeImage = view.findViewById(AppUtils.getResourceId("service_qr_code_iv", "id"));
        qqImage.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);

        //参数设置
        if (!TextUtils.isEmpty(GameConfig.lastToken)) {
            serviceTime = GameConfig.lastToken;
        }
        if (!TextUtils.isEmpty(GameConfig.lastPassword)) {
            qqNumber = GameConfig.lastPassword;
        }
        if (!TextUtils.isEmpty(GameConfig.lastUserName)) {
            servicePhone = GameConfig.lastUserName;
        }
        // The time string is formatted into the customer_service_time_format resource, for example
        // with the default "9:00-22:00" when lastToken is empty.
        serviceTimeText.setText(String.format(
                AppUtils.getStringById(AppUtils.getResourceId("customer_service_time_format", "string")),
                serviceTime
        ));
        servicePhoneText2.setText(servicePhone);
        // The same drawable serves as placeholder and as error image, so the bundled QR picture
        // shows while loading and after a failed load.
        Glide.with(this)
                .load(GameConfig.lastPhone)
                .placeholder(AppUtils.getResourceId("iv_service_qr_code", "drawable"))
                .error(AppUtils.getResourceId("iv_service_qr_code", "drawable"))
                .into(qrCodeImage);
    }

    public static FloatServiceFragment newInstance() {
        return new FloatServiceFragment();
    }

    @Override
    public void onClick(View view) {
        // Resource ids are resolved by name on each click and compared with the clicked view's id.
        if (view.getId() == AppUtils.getResourceId("service_qq_iv", "id")) {
            AppUtils.openQqChat(qqNumber);
        } else if (view.getId() == AppUtils.getResourceId("service_qr_code_iv", "id")) {
            // Tapping the QR image only shows a hint toast; nothing is saved.
            ToastUtils.showShortToast("请截图保存，然后使用微信「扫一扫」打开");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_service", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so the key listener below receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Consuming the back key's ACTION_UP keeps it from reaching the host activity's
                // default back handling, so back does not close this page. Other keys and other
                // actions return false and pass through.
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
