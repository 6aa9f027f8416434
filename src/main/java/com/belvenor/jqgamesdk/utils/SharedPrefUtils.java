/*
 * Wraps one private SharedPreferences file, named by the "config" string resource, behind a lazily
 * made singleton. It reads strings and booleans and writes booleans through a single shared
 * Editor.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    private SharedPreferences mAccountSp;
    private SharedPreferences.Editor mEditor;

    /**
     * The holder class is loaded on the first getInstance call. The instance and its context
     * lookup are made then, and JVM class initialization makes this thread-safe.
     */
    private static class Loader {
        private static final SharedPrefUtils INSTANCE = new SharedPrefUtils();
    }

    public static SharedPrefUtils getInstance() {
        return Loader.INSTANCE;
    }

    private SharedPrefUtils() {
        mAccountSp = Utils.getContext().getSharedPreferences(Utils.getString(Utils.getIdentifier("config", "string")), Context.MODE_PRIVATE);
        mEditor = mAccountSp.edit();
    }


    public String getString(String key) {
        // A missing key reads as an empty string.
        return mAccountSp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mAccountSp.getString(key, defValue);

    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously and blocks until the value is stored. The same editor is
        // reused for every put.
        mEditor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mAccountSp.getBoolean(key, defaultValue);
    }

}
