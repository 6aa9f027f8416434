/*
 * Stand-in for the MSA device id SDK (com.bun.miitmdid.core.MdidSdkHelper). Without the phone
 * maker's id service, the OAID is derived from the device's Android id (a name-based UUID); a
 * device without an Android id is reported as not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** result codes of InitSdk */
    private static final int INIT_OK = 0;
    private static final int INIT_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean supported = isGetOAID && !TextUtils.isEmpty(androidId);
        final String oaid = supported
                ? UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString() : "";
        if (listener != null) {
            listener.OnSupport(supported, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return supported;
                }

                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return supported ? INIT_OK : INIT_NOT_SUPPORTED;
    }
}
