/*
 * Checks when the class loads whether the com.bun.miitmdid library is present. If it is, init asks
 * the library for the device OAID and stores the result in two config fields.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.config.GameConfig;

public class JLibraryUtils {
    private static boolean sIsJLibraryAvailable = false;

    static {
        try {
            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // Class.forName never returns null, so the flag is true exactly when the class was
            // found.
            sIsJLibraryAvailable = mdidSdkHelper != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$sIsJLibraryAvailable", "" + sIsJLibraryAvailable);
    }

    public static boolean isJLibraryAvailable() {
        return sIsJLibraryAvailable;
    }

    /**
     * Does nothing when the library is absent. Exceptions from InitSdk are printed and dropped.
     */
    public static void init(final Context context) {
        if (sIsJLibraryAvailable) {
            try {
                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        if (idSupplier != null && idSupplier.isSupported()) {
                            // The same OAID goes into both AppConfig.sOaId and GameConfig.token.
                            // If the supplier is null or unsupported, both fields keep their
                            // previous values.
                            AppConfig.sOaId = GameConfig.token = idSupplier.getOAID();
                            Log.i("****", "getOAID: " + AppConfig.sOaId);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
