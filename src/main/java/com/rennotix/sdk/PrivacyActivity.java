/*
 * Shows a consent screen for the privacy policy and user agreement, and hands over to the host's
 * main activity once the user agrees. onCreate reads the "isagree" flag from the "privacy"
 * preferences. When the flag is set the screen is skipped; otherwise the layout is inflated and
 * setupViews wires two buttons and two tappable titles. Agreeing goes through enterMainActivity,
 * which saves the flag and starts the class named in this activity's "main_activity_name"
 * meta-data. Each title goes through openAgreement, which starts the class named in
 * "web_activity_name" and passes the agreement name as an extra.
 */
package com.rennotix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

public class PrivacyActivity extends Activity {

    /**
     * Opened lazily in onCreate; enterMainActivity relies on it being set before either path calls
     * it.
     */
    private SharedPreferences sharedPreferences = null;
    Button tvCancel,tvAgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (sharedPreferences==null){
            sharedPreferences = getSharedPreferences("privacy", Context.MODE_PRIVATE);
        }
        // 读取SharedPreferences中的信息
        boolean isAgree = sharedPreferences.getBoolean("isagree",false);
        // A saved consent skips inflating the layout; enterMainActivity then rewrites the same
        // true flag and finishes this activity.
        if (isAgree==true){
            enterMainActivity();
        }else {
        // The layout is resolved by name through getIdentifier, so it comes from the host app's
        // resources rather than a compiled R id.
        setContentView(getResources().getIdentifier("activity_privacy", "layout", getPackageName()));
        setupViews();
    }
    }


    // 实现跳转，如果进入游戏，调用此方法
    private void enterMainActivity(){
        try{
            // 记录同意隐私政策
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isagree", true);
            // commit writes synchronously, so the flag is stored before the next activity starts
            // and any later onCreate sees it.
            editor.commit();
            boolean isAgree = sharedPreferences.getBoolean("isagree",false);
            System.out.println("isAgree----222----"+isAgree);
            // 进入游戏Activity
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            //获取主Activity类名
            String mainActivityName = activityInfo.metaData.getString("main_activity_name");
            Class MainActivityClass = Class.forName(mainActivityName);
            if (MainActivityClass == null) {
                Log.e("U8SDK", "_____ cant load mainActivity:" + mainActivityName);
                return;
            }
            // Consent is already saved at this point, so if the lookup or start throws, the
            // exception is only printed and this screen stays open while later launches skip it.
            PrivacyActivity.this.startActivity(new Intent(PrivacyActivity.this, MainActivityClass));
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setupViews() {
        TextView textView = findViewById(getResources().getIdentifier("tv_1", "id", getPackageName()));
        tvCancel = findViewById(getResources().getIdentifier("tv_cancel", "id", getPackageName()));
        tvAgree = findViewById(getResources().getIdentifier("tv_agree", "id", getPackageName()));
        System.out.println("textView------"+textView);
        System.out.println("tvCancel------"+tvCancel);
        System.out.println("tvAgree------"+tvAgree);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the screen without saving anything, so the prompt appears again on
                // the next launch.
                finish();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入游戏
                enterMainActivity();

            }
        });

        // The span offsets below are character indices into this exact string, so editing the text
        // before the two titles shifts what they cover.
        textView.setText("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，请务必阅读《隐私政策》和《用户协议》\n\n" + "如果您同意此协议，请点击\"同意\"按钮");

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textView.getText().toString());
        // Offsets 34 to 40 (end exclusive) cover 《隐私政策》 with its brackets: the 34 characters
        // before it run from 我 through 读.
        stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick (View widget){
                    	System.out.println("隐私政策");
                        openAgreement("privacy");
                }
                @Override
                public void updateDrawState (TextPaint ds){
                    super.updateDrawState(ds);
                    // super.updateDrawState applies the default link style first; these calls then
                    // override it to red with no underline.
                    ds.setColor(Color.RED);
                    ds.setUnderlineText(false);
                }
        },34,40,0);
        // Offsets 41 to 47 cover 《用户协议》, skipping the 和 at index 40 between the two titles.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick (View widget){
                System.out.println("用户协议");
                openAgreement("user");
            }
            @Override
            public void updateDrawState (TextPaint ds){
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        },41,47,0);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans
        // only change colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the builder's spans on the displayed text.
        textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    //加载隐私协议网页
    private void openAgreement(String agreementName){
        try{
            // 打开协议网页Activity
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            //获取网页Activity类名
            String webActivityName = activityInfo.metaData.getString("web_activity_name");
            Class WebActivityClass = Class.forName(webActivityName);
            if (WebActivityClass == null) {
                Log.e("U8SDK", "_____ cant load mainActivity:" + webActivityName);
                return;
            }

            Intent nextActIntent = new Intent(PrivacyActivity.this, WebActivityClass);
            // The value is "privacy" or "user"; WebViewLoadWeb reads this key to choose both the
            // remote page and the bundled asset.
            nextActIntent.putExtra("agreementName", agreementName);
            PrivacyActivity.this.startActivity(nextActIntent);
            // Runs after the web activity has been started and only prints the channel id; the
            // result is not passed on.
            PoolSdkConfig.readPoolSdkConfigData(this);
            String ckey =  PoolSdkHelper.getGameChannelId();
            System.out.println("ckey======222======>"+ckey);
        }catch (Exception e){
            e.printStackTrace();
        }



    }
}
