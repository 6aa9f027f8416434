/*
 * Draws the draggable ball icon on a full-screen transparent layer and keeps it docked to the left
 * or right edge. A touch listener on the icon follows the finger, clamps it vertically to the
 * screen, treats a release within the touch slop as a tap, and on every release snaps the icon to
 * the nearer side. After each snap a timer waits a configured delay, then on the UI thread swaps
 * in a smaller edge image on the remembered side. A new touch cancels that timer and restores the
 * full-size image, and a tap hides the ball and opens the info popup.
 */
package com.belvenor.jqgamesdk.ball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.utils.DeviceInfo;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class FloatingMagnetBallView extends FrameLayout {
    //浮窗图标
    private ImageView icon;

    /**
     * Icon position in pixels within this layer, kept in step with the icon's x and y; the release
     * logic reads posX to choose a side.
     */
    private int posX, posY;

    private boolean isOnLeft = true;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private int touchDownX, touchDownY;

    private Timer hideTimer;

    /**
     * Chains to the three-argument constructor first, so initView() runs before the layout is
     * inflated: icon is still null there, and only the hide timer gets scheduled.
     */
    public FloatingMagnetBallView(Context context) {
        this(context, null);

        //加载布局
        FrameLayout.inflate(context, AppUtils.getResourceId("floating_view","layout"), this);

        icon = findViewById(AppUtils.getResourceId("floating_icon_iv","id"));
        icon.setOnTouchListener(new DragTouchListener());
    }

    public FloatingMagnetBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //隐藏到左边
    private void hideAtLeftEdge() {
        icon.setImageResource(AppUtils.getResourceId("iv_hide_left","drawable"));
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width","dimen"));
        lp.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_height","dimen"));
        icon.setLayoutParams(lp);

        posX = 0;
        icon.setX(0);
    }

    //隐藏到右边
    private void hideAtRightEdge() {
        icon.setImageResource(AppUtils.getResourceId("iv_hide_right","drawable"));
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width","dimen"));
        lp.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_height","dimen"));
        icon.setLayoutParams(lp);

        // Lines the hidden icon's right side up with the root view's width; for example, width
        // 1080 and hide width 40 give x 1040.
        posX = getRootView().getWidth() - lp.width;
        icon.setX(posX);
    }

    //初始化图标并计划隐藏
    private void initView() {
        isOnLeft = true;
        if (icon != null) {
            icon.setImageResource(AppUtils.getResourceId("iv_float_whale","drawable"));
        }
        scheduleHide();
    }

    //延时后贴边隐藏
    public void scheduleHide() {
        // Each call makes its own Timer. Only the one stored here is cancelled, on touch down and
        // on release.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the view changes are posted to
                // the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (isOnLeft) {
                            hideAtLeftEdge();
                        } else {
                            hideAtRightEdge();
                        }
                    }
                });
            }
        }, AppUtils.getIntegerRes(AppUtils.getResourceId("hide_float_ball_delay","integer")));
    }

    private boolean clickable = true; // 是否可以点击

    //左边移动
    private void snapToLeft() {
        isOnLeft = true;
        posX = 0;
        icon.setX(0);
        scheduleHide();
    }

    //右边移动
    private void snapToRight() {
        isOnLeft = false;
        // Puts the icon's right side at the screen edge; for example, screen width 1080 and icon
        // width 120 give x 960.
        posX = DeviceInfo.getScreenWidth() - icon.getWidth();
        icon.setX(posX);
        scheduleHide();
    }

    //拖动
    private class DragTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getRawX();
                    touchDownY = (int) event.getRawY();

                    icon.setImageResource(AppUtils.getResourceId("iv_float_whale","drawable"));
                    ViewGroup.LayoutParams lp = icon.getLayoutParams();
                    lp.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_width","dimen"));
                    lp.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_height","dimen"));
                    icon.setLayoutParams(lp);

                    // This centres the icon on the finger, by the new size (not laid out yet). For
                    // example, raw x 500 and width 100 give posX 450.
                    posX = touchDownX - lp.width / 2;
                    posY = touchDownY - lp.height / 2;

                    // Clamps the top. A touch at y 20 with height 100 would give -30, so 0 is used
                    // instead.
                    if (touchDownY < lp.height / 2) {
                        posY = 0;
                    }

                    // Clamps the bottom by the raw y. With screen height 1920 and height 100, any
                    // touch below 1820 puts the icon at y 1820.
                    if (touchDownY > DeviceInfo.getScreenHeight() - lp.height) {
                        posY = DeviceInfo.getScreenHeight() - lp.height;
                    }

                    icon.setX(posX);
                    icon.setY(posY);

                    // Stops the pending edge hide so that it cannot shrink the icon in the middle
                    // of a drag.
                    hideTimer.cancel();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();

                    posX = rawX - icon.getWidth() / 2;
                    posY = rawY - icon.getHeight() / 2;

                    if (rawY < icon.getHeight() / 2) {
                        posY = 0;
                    }

                    if (rawY > DeviceInfo.getScreenHeight() - icon.getHeight()) {
                        posY = DeviceInfo.getScreenHeight() - icon.getHeight();
                    }
                    icon.setX(posX);
                    icon.setY(posY);
                    break;
                case MotionEvent.ACTION_UP:
                    //判断在拖动后up还是点击up
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    // A tap is a release within the system touch slop of the down point on both
                    // axes. The icon snaps to an edge either way.
                    if (Math.abs(rawX - touchDownX) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()
                            && Math.abs(rawY - touchDownY) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()) {
                        handleClick();
                    }
                    //贴边移动
                    if (posX + icon.getWidth() / 2 > DeviceInfo.getScreenWidth() / 2) {
                        snapToRight();
                    } else {
                        snapToLeft();
                    }
                    break;
            }
            return true;
        }
    }

    //事件执行
    protected void handleClick() {
        // After a tap, further taps are ignored until the configured delay has passed, so a quick
        // second tap does nothing.
        if (clickable) {
            FloatingBallManager.getInstance().setVisible(false);
            FloatingInfoManager.getInstance().show(false);
            //不能短时间点击
            clickable = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickable = true;
                }
            }, AppUtils.getIntegerRes(AppUtils.getResourceId("click_again_delay_duration","integer")));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on the empty full-screen layer unconsumed, so the views
        // beneath it still get them; the icon's own listener handles touches on the icon.
        return false;
    }

    public void release() {
        // A pending edge hide would otherwise still run on the removed view.
        hideTimer.cancel();
    }
}
