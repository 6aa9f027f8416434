/*
 * Base activity for the login screens. On creation it obtains UserViewMode and subscribes to three
 * of its LiveData streams. A real-name or bind-phone emission replaces this screen with the
 * matching verification activity, and an offline emission shows a TimeOutDialog. All observers are
 * bound to this activity's lifecycle, so they only deliver while it is started and are removed
 * when it is destroyed.
 */
package com.belvenor.jqgamesdk.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.belvenor.jqgamesdk.activity.BindPhoneActivity;
import com.belvenor.jqgamesdk.activity.RealNameAuthenticationActivity;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.view.TimeOutDialog;
import com.belvenor.jqgamesdk.viewMode.UserViewMode;

public class BaseLoginActivity extends PrivateActivity {

    /**
     * Built in initViewModel before the offline observer is registered, so it exists by the time
     * an emission arrives.
     */
    private TimeOutDialog timeOutDialog ;
    protected UserViewMode userViewModel;


    private void observeOffLineData(MutableLiveData<String> data) {
        // Any emission, including null, shows the dialog; the string value is ignored.
        data.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                timeOutDialog.show();

            }
        });
    }
    public void observeBindPhoneData(MutableLiveData<ResultLoginBody> data) {
        // Any emission, even null, opens BindPhoneActivity. The body is not passed on. The login
        // screen closes: the verification screen ends the login.
        data.observe(this, new Observer<ResultLoginBody>() {
            @Override
            public void onChanged(@Nullable ResultLoginBody s) {
                AppCompatActivity activity = BaseLoginActivity.this;
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
    /**
     * 初始化数据
     */
    protected void initViewModel() {
        // The AndroidViewModelFactory builds UserViewMode with the Application. The provider
        // returns the same instance to this activity across configuration changes.
        userViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(UserViewMode.class);

        timeOutDialog =  new TimeOutDialog(this,new TimeOutDialog.OnClickListener() {
            @Override
            public void onClickRealName() {

            }
        });

        // The dialog is created above these calls because the offline observer uses it, and
        // LiveData can deliver a stored value as soon as the activity starts.
        observeRealNameAuthenticationData(userViewModel.getRealNameAuthenticationData());
        observeBindPhoneData(userViewModel.getBindPhoneData());
        observeOffLineData(userViewModel.getOffLineData());


    }
    public void observeRealNameAuthenticationData(MutableLiveData<ResultLoginBody> data) {
        // Same pattern as bind-phone: any emission, even null, opens
        // RealNameAuthenticationActivity without passing the body and finishes this screen.
        data.observe(this, new Observer<ResultLoginBody>() {
            @Override
            public void onChanged(@Nullable ResultLoginBody s) {
                AppCompatActivity activity = BaseLoginActivity.this;
                Intent intent = new Intent(activity, RealNameAuthenticationActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so userViewModel exists before subclass setup such as
        // initPhoneCodeViews uses it.
        initViewModel();

    }
}
