/*
 * Base fragment for the SDK's screens. When its activity is created, it looks up an optional back
 * image and an optional customer-service phone label by resource name: the back image pops the
 * fragment back stack, and the label is filled from AppConfig. While the fragment is resumed, it
 * compares the bottom of the visible window between layout passes and calls the keyboardPopsUp
 * hook when that bottom moves up. The layout listener is added in onResume and removed in onPause,
 * so it only runs while the fragment is in the foreground.
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Visible-frame bottom from the previous layout pass. A value of 0 means no pass has been seen
     * yet, so the first pass only records a baseline.
     */
    private int mPreBottom = 0;
    private int mCurBottom = 0;
    public static final int LOGIN = 0;
    protected Activity mActivity;
    protected Handler mHandler = new Handler();
    public ImageView mBackIv;
    public TextView mCustomerServicePhoneTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the context is not an Activity. mActivity is kept for subclasses.
        mActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are optional. Their ids are resolved by name at runtime, findViewById gives
        // null when the layout lacks them, and the checks below then skip them.
        mBackIv = getView().findViewById(Utils.getIdentifier("back_iv", "id"));
        mCustomerServicePhoneTv = getView().findViewById(Utils.getIdentifier("customer_service_phone_tv", "id"));
        if (mBackIv != null) {
            mBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backFragment();
                }
            });
        }
        if (mCustomerServicePhoneTv != null) {
            // An empty configured number blanks the label. Otherwise the number is passed with the
            // customer_service_phone string resource to Utils.getString.
            if (TextUtils.isEmpty(AppConfig.sCustomerServerPhone)) {
                mCustomerServicePhoneTv.setText("");
            } else {
                String phone = Utils.getString(Utils.getIdentifier("customer_service_phone", "string"), AppConfig.sCustomerServerPhone);
                mCustomerServicePhoneTv.setText(phone);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before API 16 only removeGlobalOnLayoutListener exists. Later versions use the renamed
        // removeOnGlobalLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void backFragment() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getView().getWindowVisibleDisplayFrame(r);
        mCurBottom = r.bottom;
        // Example: a first pass with bottom 1920 is stored. A later pass at 1200 is lower, so
        // keyboardPopsUp runs and 1200 becomes the baseline. Returning to 1920 only updates the
        // baseline and calls nothing.
        if (mPreBottom == 0) {
            mPreBottom = mCurBottom;
        } else {
            if (mCurBottom <= mPreBottom && mCurBottom < mPreBottom) {
                //键盘弹起
                keyboardPopsUp();
            }
            mPreBottom = mCurBottom;
        }
    }

    /**
     * Empty hook that subclasses override to react when the visible area shrinks.
     */
    protected void keyboardPopsUp(){}

    public void showToast(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
