/*
 * Connectivity checks go through getActiveNetworkInfo, which returns null when there is no
 * ConnectivityManager or no active network, and both checks treat null as not connected.
 * getIPAddress instead scans the network interfaces for the device's own address.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络状态与本机IP
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // Connected alone is not enough; e.g. a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first address of the device that is not a loopback one; "" when there is none.
     *
     * @param useIPv4 true: IPv4 only, false: IPv6 only
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null, so an empty list is iterated instead.
            for (NetworkInterface ni : interfaces == null ? new ArrayList<NetworkInterface>() : Collections.list(interfaces)) {
                // Interfaces that are down or loopback are skipped as a whole.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The comparison keeps Inet4Address entries when useIPv4 is true and all
                    // others, i.e. IPv6, when false.
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String ip = address.getHostAddress();
                    // IPv6 text can carry a zone after '%'; e.g. fe80::1%wlan0 is returned as
                    // fe80::1.
                    int scope = ip.indexOf('%');
                    return scope < 0 ? ip : ip.substring(0, scope);
                }
            }
        } catch (SocketException e) {
            // After a SocketException the method falls through to the "" result.
            e.printStackTrace();
        }
        return "";
    }
}
