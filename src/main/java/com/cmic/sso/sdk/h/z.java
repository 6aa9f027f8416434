/*
 * Keeps one process-wide ConnectivityManager and hands callers a cellular network that has
 * internet capability, filing a request through a NetworkCallback when none is cached. The
 * callback stores the granted network in c and clears flag e. A loss sets e, so the next call asks
 * again instead of reusing the old network. Two static helpers turn a URL into its bare host and a
 * host name into a packed IPv4 int. The no-argument a() unregisters the callback and forgets the
 * network.
 */
package com.cmic.sso.sdk.h;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class z {
    private static z b = null;
    /**
     * Static and filled only by the constructor, so it stays null until the first a(Context) call;
     * the listener method uses it without a null check, while the no-argument a() checks it first.
     */
    static ConnectivityManager a = null;
    private ConnectivityManager.NetworkCallback d;
    private Network c = null;
    /**
     * Set by onLost and cleared by onAvailable; while it is true the cached network in c is not
     * handed out again.
     */
    private boolean e;

    public interface b_2 {
        void a(Network network);
    }

    private z(Context context) {
        a = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // Resolves a host to its IPv4 address packed as a little-endian int; -1 if it cannot be resolved
    static int a(String str) {
        try {
            byte[] address = InetAddress.getByName(str).getAddress();
            return ((address[3] & 255) << 24) | ((address[2] & 255) << 16) | ((address[1] & 255) << 8) | (address[0] & 255);
        } catch (UnknownHostException exception) {
            return -1;
        }
    }

    /**
     * Only the first call's Context is used; later calls return the same instance whatever they
     * pass.
     */
    public static z a(Context context) {
        if (b == null) {
            synchronized (z.class) {
                if (b == null) {
                    b = new z(context);
                }
            }
        }
        return b;
    }

    // Strips scheme, port, path and query from a URL, leaving the host
    static String b(String str) {
        int schemeEnd = str.indexOf("://");
        if (schemeEnd > 0) {
            str = str.substring(schemeEnd + 3);
        }
        int portStart = str.indexOf(':');
        if (portStart >= 0) {
            str = str.substring(0, portStart);
        }
        int pathStart = str.indexOf('/');
        if (pathStart >= 0) {
            str = str.substring(0, pathStart);
        }
        int queryStart = str.indexOf('?');
        return queryStart >= 0 ? str.substring(0, queryStart) : str;
    }

    public void a() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Without a ConnectivityManager there is no registration to undo.
                if (a == null) {
                    return;
                }
                ConnectivityManager.NetworkCallback networkCallback = this.d;
                if (networkCallback != null) {
                    a.unregisterNetworkCallback(networkCallback);
                    // Clearing both fields makes the next listener call file a fresh request
                    // rather than reuse the old network.
                    this.d = null;
                    this.c = null;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Hands the listener a cellular network with internet capability, reusing the last one while it is available
    void a(final b_2 listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Network network = this.c;
        // A cached network is handed back at once only when no loss was reported and the system
        // still marks it available; otherwise control falls through to a new request.
        if (network != null && !this.e) {
            NetworkInfo networkInfo = a.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isAvailable()) {
                listener.a(this.c);
                return;
            }
        }
        // Any earlier callback is unregistered before a new one is filed; d is nulled only when
        // unregistering throws, and it is overwritten below in either case.
        ConnectivityManager.NetworkCallback networkCallback = this.d;
        if (networkCallback != null) {
            try {
                a.unregisterNetworkCallback(networkCallback);
            } catch (Exception exception) {
                exception.printStackTrace();
                this.d = null;
            }
            f.a("HttpUtils", "clear: ");
        }
        // The request needs cellular transport with internet capability, so a Wi-Fi connection
        // alone does not satisfy it.
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network availableNetwork) {
                // The network is cached before the listener runs; the listener runs on the thread
                // ConnectivityManager uses for callbacks, and e is cleared only after it returns.
                z.this.c = availableNetwork;
                listener.a(availableNetwork);
                z.this.e = false;
            }

            @Override
            public void onLost(Network lostNetwork) {
                z.this.e = true;
            }
        };
        this.d = callback;
        // Registration is asynchronous: the method returns before any network arrives, and the
        // listener is never called if no matching network becomes available.
        a.requestNetwork(request, callback);
    }
}
