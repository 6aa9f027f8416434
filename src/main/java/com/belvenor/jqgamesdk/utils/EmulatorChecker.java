/*
 * isEmulator runs three tests in turn and returns true at the first hit: build fields, then the
 * paths in QEMU_FILES, then the operator name from TelephonyManager. A device counts as real only
 * when all three miss.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 模拟器二次检测: build properties of the emulator images, their qemu device files and the
 * operator name that an emulator's radio reports.
 */
public class EmulatorChecker {

    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

    private static final EmulatorChecker sInstance = new EmulatorChecker();

    public static EmulatorChecker getInstance() {
        return sInstance;
    }

    public boolean isEmulator(Context context) {
        // Any single field match is enough, except BRAND and DEVICE, which must both start with
        // generic.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))) {
            return true;
        }
        for (String path : QEMU_FILES) {
            // A path the app cannot see makes exists return false, so it counts as absent.
            if (new File(path).exists()) {
                return true;
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service tm is null and the result is false; the name is compared
        // ignoring case.
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
