/*
 * Stand-in for the multi-channel packaging tool's reader (com.android.zgj.multiChannelPackageTool.MCPTool).
 * The packaging step writes the channel string as the zip comment of the APK; this reads it back
 * from the installed APK file. The comment is plain text here, so the password is not used.
 */
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

public class MCPTool {

    /**
     * @return the channel string written into the installed APK, or defValue when there is none
     */
    public static String getChannelId(Context context, String password, String defValue) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            return defValue;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defValue : comment;
        } catch (IOException e) {
            return defValue;
        }
    }

    /**
     * The same reader under its shortened name.
     */
    public static String a(Context context, String password, String defValue) {
        return getChannelId(context, password, defValue);
    }
}
