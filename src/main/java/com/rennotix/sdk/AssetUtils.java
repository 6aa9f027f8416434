/*
 * Static helpers for reading app assets and checking simple device state. One reads an asset as a
 * single string, one parses an asset in properties format into a string map, one asks the
 * connectivity service whether an active network is available, and one tests strings for
 * blankness. The three methods that touch assets or system services catch their own exceptions and
 * report failure through their return value (null or false) instead of throwing, so callers must
 * check what they get back.
 */
package com.rennotix.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AssetUtils {


	/**
	 * Returns the asset's lines joined with no separator between them, read in the platform
	 * default charset, so a file holding the lines "a", "b" and "c" yields "abc"; returns null if
	 * opening or reading fails.
	 */
	public static String readAssetText(Context mContext, String assetFile) {
		BufferedReader br = null;
		InputStreamReader isr = null;
		String fileContent = null;
		try {
			isr = new InputStreamReader(mContext.getAssets().open(assetFile));
			br = new BufferedReader(isr);
			StringBuilder buffer = new StringBuilder();
			String str = null;
			while ((str = br.readLine()) != null) {
				buffer.append(str);
			}
			fileContent = buffer.toString();
		} catch (Exception e) {
			// The error is only printed, so fileContent stays null and the caller receives null.
			e.printStackTrace();
		} finally {
			// Both readers are closed even after a failure; closing br also closes the isr it
			// wraps.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileContent;
	}


	/**
	 * Loads the asset as UTF-8 properties and copies each entry into a new HashMap with keys and
	 * values trimmed; any failure, including a missing asset, returns null.
	 */
	public static Map<String,String> readAssetProperties(Context mContext,String assetFile){
        Map<String,String> result = null;
        try {
            Properties properties=new Properties();
            try (InputStreamReader reader = new InputStreamReader(mContext.getAssets().open(assetFile),"UTF-8")) {
                properties.load(reader);
            }
            result = new HashMap<String, String>();
            Iterator<Map.Entry<Object, Object>> entryIt = properties.entrySet().iterator();
            while (entryIt.hasNext()) {
                Map.Entry<Object, Object> entry = entryIt.next();
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // If trimming makes two keys equal, for example through an escaped trailing space,
                // the entry met first in the Properties iteration is kept, and that order is not
                // defined.
                if (!result.containsKey(key)) {
                    result.put(key, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Discards any partly filled map, so callers see either a complete map or null.
            result = null;
        }
	    return result;
    }

    /**
     * True only when an active network exists and reports itself available; any exception, such as
     * a SecurityException from a missing network-state permission, gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            result = (info != null && info.isAvailable());
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Null, "" and whitespace-only strings such as "  " all count as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
