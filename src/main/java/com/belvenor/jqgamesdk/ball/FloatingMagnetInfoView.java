/*
 * Popup panel with four tab icons above a fragment area, hosted in the activity given to
 * setActivity(). Each tab shows one fragment, found in the activity's FragmentManager by its class
 * name as tag: an existing one is shown again, and otherwise a new one is added to the content
 * area. Each switch first resets every icon to its unselected image and hides every listed
 * fragment. A touch that reaches the panel itself closes it and brings the ball back.
 */
package com.belvenor.jqgamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.fragment.BindPhoneFragment;
import com.belvenor.jqgamesdk.fragment.FloatServiceFragment;
import com.belvenor.jqgamesdk.fragment.JqInfoFragment;
import com.belvenor.jqgamesdk.fragment.RealNameFragment;
import com.belvenor.jqgamesdk.fragment.UpdatePwdFragment;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

//弹出窗口
@SuppressLint("ViewConstructor")
public class FloatingMagnetInfoView extends FrameLayout implements View.OnClickListener {

    // 宿主activity
    private Activity activity;

    private ImageView infoIcon,giftIcon,messageIcon,serviceIcon;
    //所有的Tag集合
    private List<String> fragmentTags= new ArrayList<>();

    /**
     * Chains to the other constructors first, then inflates the layout and wires up the icons;
     * only this constructor does that.
     */
    public FloatingMagnetInfoView(Context context) {
        this(context, null);

        //加载布局
        FrameLayout.inflate(context, AppUtils.getResourceId("floating_info_view","layout"), this);
        infoIcon = findViewById(AppUtils.getResourceId("information_iv","id"));
        giftIcon = findViewById(AppUtils.getResourceId("gift_iv","id"));
        messageIcon = findViewById(AppUtils.getResourceId("message_iv","id"));
        serviceIcon = findViewById(AppUtils.getResourceId("service_iv","id"));
        infoIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        //添加Fragment Tag
        fragmentTags.add(JqInfoFragment.class.getName());
        fragmentTags.add(BindPhoneFragment.class.getName());
        fragmentTags.add(FloatServiceFragment.class.getName());
        fragmentTags.add(RealNameFragment.class.getName());
        fragmentTags.add(UpdatePwdFragment.class.getName());
    }

    public FloatingMagnetInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 启动页面
    public void setActivity(Activity activity,boolean isFloatService) {
        this.activity = activity;
        if(isFloatService){
            showServiceTab();
        }else {
            showInfoTab();
        }

    }
    //清空Tabs
    private void resetTabs(){
        // With no activity there is no FragmentManager, so nothing is reset.
        if(activity==null){
            return;
        }
        infoIcon.setImageResource(AppUtils.getResourceId("iv_float_information_unselect","drawable"));
        giftIcon.setImageResource(AppUtils.getResourceId("iv_float_gift_unselect","drawable"));
        messageIcon.setImageResource(AppUtils.getResourceId("iv_float_message_unselect","drawable"));
        serviceIcon.setImageResource(AppUtils.getResourceId("iv_float_service_unselect","drawable"));
        for(String tag :fragmentTags){
            Fragment fragement = activity.getFragmentManager().findFragmentByTag(tag);
            if(fragement!=null){
                FragmentUtils.hideFragment(activity.getFragmentManager(), fragement);
            }
        }
    }

    //显示资料
    private void showInfoTab(){
        resetTabs();
        infoIcon.setImageResource(AppUtils.getResourceId("iv_float_information_selected","drawable"));
        // The class name is the tag used when adding, so the lookup finds the instance from an
        // earlier opening while the FragmentManager still holds it, and no second one is created.
        JqInfoFragment fragement = (JqInfoFragment) activity.getFragmentManager().findFragmentByTag(JqInfoFragment.class.getName());
        if (fragement==null){
            fragement = JqInfoFragment.newInstance();
            FragmentUtils.addFragment(activity.getFragmentManager(), fragement,AppUtils.getResourceId("content_fl","id"), JqInfoFragment.class.getName());
        }else {
            FragmentUtils.showFragment(activity.getFragmentManager(), fragement);
        }
    }
    //显示客服
    private void showServiceTab(){
        resetTabs();
        serviceIcon.setImageResource(AppUtils.getResourceId("iv_float_service_selected","drawable"));
        FloatServiceFragment  fragement = (FloatServiceFragment)activity.getFragmentManager().findFragmentByTag(FloatServiceFragment.class.getName());
        if (fragement==null){
            fragement = FloatServiceFragment.newInstance();
            FragmentUtils.addFragment(activity.getFragmentManager(), fragement,AppUtils.getResourceId("content_fl","id"), FloatServiceFragment.class.getName());
        }else {
            FragmentUtils.showFragment(activity.getFragmentManager(), fragement);
        }
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name at run time, so they cannot be switch cases. Only the
        // info and service icons change the tab.
        if(v.getId()==AppUtils.getResourceId("information_iv","id")){
            showInfoTab();
        }
        else if(v.getId()==AppUtils.getResourceId("gift_iv","id")){
        }
        else if(v.getId()==AppUtils.getResourceId("message_iv","id")){

        }
        else if(v.getId()==AppUtils.getResourceId("service_iv","id")){
            showServiceTab();
        }
    }

    //关闭所有fragment
    public void popAllFragments() {
        // Requests one pop per entry on the activity's back stack. popBackStack is asynchronous,
        // so the count does not shrink during the loop and the pops run later on the main thread.
        for(int i =0;i<activity.getFragmentManager().getBackStackEntryCount();i++){
            activity.getFragmentManager().popBackStack();
        }

    }

    //点击空白处关闭弹窗并显示浮球
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches consumed by the icons never get here; any other touch on the panel closes it and
        // makes the ball visible again.
        FloatingInfoManager.getInstance().destroy();
        FloatingBallManager.getInstance().setVisible(true);
        return false;
    }
}
