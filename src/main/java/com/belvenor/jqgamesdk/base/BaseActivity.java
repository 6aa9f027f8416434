package com.belvenor.jqgamesdk.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's own screens; TAG is the screen's class name for its log lines.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
}
