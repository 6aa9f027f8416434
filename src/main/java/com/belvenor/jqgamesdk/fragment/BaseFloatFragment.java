/*
 * Base class for the floating-window pages. It is a platform Fragment that also acts as its own
 * LifecycleOwner and ViewModelStoreOwner, so subclasses can pass themselves to ViewModelProvider
 * and LiveData.observe. The platform callbacks onCreate, onStart, onResume, onPause, onStop and
 * onDestroyView feed matching states or events into one LifecycleRegistry. After the activity is
 * created, optional back controls are wired to pop the back stack and the customer service line is
 * filled from GameConfig. While resumed, the fragment listens to global layouts and calls
 * onKeyboardHidden when the visible window bottom moves down.
 */
package com.belvenor.jqgamesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class BaseFloatFragment extends Fragment implements LifecycleOwner, ViewModelStoreOwner, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Drives getLifecycle(). It is created in the constructor so it exists before any lifecycle
     * callback marks a state on it.
     */
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Created lazily on the first getViewModelStore call and then reused, so every
     * ViewModelProvider built with this fragment shares one store.
     */
    private ViewModelStore modelStore;
    /**
     * Set in onAttach by casting the Context. Subclasses use it to reach the activity's
     * FragmentManager.
     */
    protected Activity activity;
    public ImageView backImage;
    public TextView backText;
    //底部客服电话
    public TextView servicePhoneText;

    //键盘事件需要
    private int previousBottom = 0, currentBottom = 0;

    public BaseFloatFragment() {
        lifecycleRegistry = new LifecycleRegistry(this);
        new Handler();
    }

    /**
     * Pops whatever entry is on top of this fragment's FragmentManager back stack. The back
     * controls use it, and so do subclasses after a successful action.
     */
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        if (null == modelStore) {
            modelStore = new ViewModelStore();
        }
        return modelStore;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the layout. Ids are looked up by name, so a layout without these views gives
        // null, which the checks below allow.
        backImage = getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        backText = getView().findViewById(AppUtils.getResourceId("back_tv", "id"));
        servicePhoneText = getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));
        if (null != backImage) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }
        if (null != backText) {
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }
        if (null != servicePhoneText) {
            // With no value in GameConfig.lastUserName the line is cleared. Otherwise the
            // customer_service_phone string resource is formatted with that value as its argument.
            if (TextUtils.isEmpty(GameConfig.lastUserName)) {
                servicePhoneText.setText("");
            } else {
                String servicePhone = AppUtils.getStringFormatted(
                        AppUtils.getResourceId("customer_service_phone", "string"),
                        GameConfig.lastUserName
                );
                servicePhoneText.setText(servicePhone);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATED is marked directly here. Later states come through handleLifecycleEvent in
        // onStart, onResume, onPause and onStop.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch on the root view, which each subclass sets as the listener in
        // onCreateView, so touches do not fall through to views beneath the floating page.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // DESTROYED is marked when the view is torn down rather than in onDestroy, so LiveData
        // observers registered with this fragment as owner are removed at that point.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void onGlobalLayout() {
        // The visible display frame is the window area not covered by system decorations such as
        // the soft keyboard. Its bottom rises when the keyboard opens and drops back when it
        // closes.
        Rect r = new Rect();
        getView().getWindowVisibleDisplayFrame(r);
        currentBottom = r.bottom;
        // The first layout only records a baseline; 0 means none yet. Example: bottom 1100 then
        // 1920 calls onKeyboardHidden, while 1920 then 1100 only updates the baseline.
        if (previousBottom == 0) {
            previousBottom = currentBottom;
            return;
        }
        if (currentBottom > previousBottom) {
            //可见区域底部下移
            onKeyboardHidden();
        }
        // The baseline always follows the latest bottom, so each downward move calls
        // onKeyboardHidden once.
        previousBottom = currentBottom;
    }

    /**
     * Hook for subclasses, empty by default. It is called from onGlobalLayout only while the
     * layout listener is registered, between onResume and onPause.
     */
    protected void onKeyboardHidden() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeGlobalOnLayoutListener is the name used before API 16, and the newer name exists
        // only from JELLY_BEAN on. Removing here pairs with the add in onResume. previousBottom is
        // not reset, so the first layout after resuming compares against the last bottom seen
        // before pausing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() must be non-null here, so this relies on the subclass returning a view from
        // onCreateView.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

}
