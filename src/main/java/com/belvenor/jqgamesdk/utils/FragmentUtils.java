/*
 * Wraps fragment transactions in one call each: support-library fragments are added to an
 * activity's container, and framework fragments are added, hidden or shown. Each method begins and
 * commits its own transaction, so several calls make several separate transactions.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

/**
 * Fragment的显示、隐藏与添加: framework fragments (the float panel's pages), and support-library fragments
 * added to an activity's container.
 */
public class FragmentUtils {

    public static void addFragmentToActivity(@NonNull android.support.v4.app.FragmentManager fragmentManager, @NonNull android.support.v4.app.Fragment fragment, @IdRes int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    public static void hideFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);

        // Hiding keeps the fragment added with its view, so showFragment can bring it back without
        // building it again.
        fragmentManager.beginTransaction()
                .hide(fragment)
                .commit();
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int containerViewId, @NonNull String name) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);

        // The add goes on the back stack, so a back press removes the fragment again; name becomes
        // its tag for findFragmentByTag.
        fragmentManager.beginTransaction().add(containerViewId, fragment, name).addToBackStack(null).commit();
    }

    public static void showFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);

        fragmentManager.beginTransaction()
                .show(fragment)
                .commit();
    }
}
