package com.belvenor.jqgamesdk.utils;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Adds support-library fragments to an activity's container.
 */
public class FragmentUtils {

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
