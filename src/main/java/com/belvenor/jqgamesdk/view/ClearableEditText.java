/*
 * Extends EditText with a clear icon in the right compound-drawable slot that empties the text
 * when tapped. init picks the icon (the right drawable set in XML, or a fallback drawable), sizes
 * it, and installs a text watcher and a layout listener that toggle it. onTouchEvent treats a
 * finger lift inside the icon's horizontal strip as a clear. Whether the icon shows depends only
 * on the right compound drawable being non-null, which setClearIconVisible switches while keeping
 * the other three drawables.
 */
package com.belvenor.jqgamesdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.belvenor.jqgamesdk.utils.Utils;

/**
 * 清空文本框
 * 有文字时显示右侧带 X 的图标
 */
public class ClearableEditText extends EditText {

    // 右侧删除图标的尺寸
    private static final int RIGHT_DRAWABLE_SIZE = 13;

    private Context mContext;
    private Drawable mRightDrawable; // 删除图标

    public ClearableEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable;
        // one set in XML is reused as the clear icon.
        mRightDrawable = getCompoundDrawables()[2];
        if (mRightDrawable == null) {
            mRightDrawable = ContextCompat.getDrawable(mContext, Utils.getIdentifier("clear_input", "drawable"));
        }

        // setCompoundDrawables draws with these bounds rather than intrinsic ones, so they must be
        // set here. At density 2.0, 13dp gives 26px.
        mRightDrawable.setBounds(0, 0, dip2px(RIGHT_DRAWABLE_SIZE), dip2px(RIGHT_DRAWABLE_SIZE));

        // 文字变化监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows only while the field is focused and non-empty. Clearing through
                // setText("") therefore hides it via this callback.
                setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
            }
        });

        // 布局完成后若已有文本，则显示删除图标
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass and only ever shows a hidden icon (setting it again
                // would ask for another layout); trimming keeps whitespace-only text from showing it.
                String text = getText().toString().trim();
                if (! TextUtils.isEmpty(text) && getCompoundDrawables()[2] == null) { // 有文本，则显示右侧图标
                    setClearIconVisible(true);
                }
            }
        });
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // 右侧图片区域
            if (drawable != null && event.getX() > (getWidth() - getPaddingRight() - dip2px(RIGHT_DRAWABLE_SIZE))
                    && event.getX() < (getWidth() - getPaddingRight()))
            {
                setText("");
                // Consuming the lift keeps it away from EditText's own touch handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置删除图标的显示与隐藏
     * @param isVisible 是否显示
     */
    private void setClearIconVisible(boolean isVisible) {
        Drawable[] drawables = getCompoundDrawables();

        // 显示或隐藏右侧图
        Drawable drawableRight = isVisible ? mRightDrawable : null;

        setCompoundDrawables(drawables[0], drawables[1], drawableRight, drawables[3]);
    }

    /**
     * dip to px
     * @param dipValue dip value
     * @return (int) px value
     */
    private int dip2px(float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 13dp at density 1.5 is 19.5,
        // plus 0.5 gives 20px.
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

}
