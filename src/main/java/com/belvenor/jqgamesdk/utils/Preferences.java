/*
 * Wraps one SharedPreferences file, named by the "config" string resource, in a lazily created
 * singleton that keeps a single Editor for all writes. The instance is built on the first
 * getInstance call, so AppUtils.init must already have run. Each put commits synchronously.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class Preferences {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Preferences() {
        preferences = AppUtils.getAppContext().getSharedPreferences(
                AppUtils.getStringById(AppUtils.getResourceId("config", "string")), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static Preferences getInstance() {
        return SingletonHolder.instance;
    }


    private static class SingletonHolder {
        /**
         * Holder idiom: the JVM initializes this class on first access, which makes creation lazy
         * and thread-safe; an exception here, for example when init was not called, surfaces as
         * ExceptionInInitializerError.
         */
        private static final Preferences instance = new Preferences();
    }

    public String getString(@NonNull String key) {
        // A missing key returns "" rather than null.
        return preferences.getString(key, "");
    }

    public void putString(@NonNull String key, @NonNull String value) {
        // commit writes on the calling thread and blocks until the write finishes.
        editor.putString(key, value).commit();
    }

    public boolean getBoolean(@NonNull String key, @NonNull boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(@NonNull String key, @NonNull boolean value) {
        editor.putBoolean(key, value).commit();
    }
}
