package com.rennotix.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * The game activity's callbacks as U8Sdk hands them to a plug-in. Every method does nothing, so a
 * plug-in overrides only those it needs.
 */
public class ActivityListener {

    public void onNewIntent(Intent intent) {
    }

    /**
     * Returns whether the game activity goes on with its own handling of the key; false means the
     * plug-in took it over.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return true;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public void onRestart() {
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
