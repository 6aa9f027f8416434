/*
 * Tests z against Robolectric's shadow ConnectivityManager. Each test calls a(consumer) on the
 * object z.a(context) returns, with handed::add as the consumer, then invokes the registered
 * NetworkCallback by hand and checks which Network objects reach handed and how many callbacks
 * stay registered. setUp makes the same no-argument a() call that the first test shows leaving no
 * callback registered, so each test starts from an empty callback list. onlyRequest asserts there
 * is exactly one registered callback and returns it; cellular adds a connected mobile network with
 * the given id.
 */
package com.cmic.sso.sdk.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 12: z asks the system for a cellular network and hands it on (Robolectric's ConnectivityManager). */
@RunWith(RobolectricTestRunner.class)
public class CellularNetworkTest {
    private Context context;
    private ShadowConnectivityManager connectivity;
    /**
     * Every Network passed to the consumer, in order; a network given twice appears twice.
     */
    private final List<Network> handed = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        z.a(context).a();
    }

    /**
     * Fails unless exactly one callback is registered, so a second request left next to the first
     * is caught here.
     */
    private ConnectivityManager.NetworkCallback onlyRequest() {
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        return connectivity.getNetworkCallbacks().iterator().next();
    }

    /**
     * Registers the network with the shadow as connected and of type TYPE_MOBILE; it stays listed
     * until removeNetwork.
     */
    private Network cellular(int id) {
        Network network = ShadowNetwork.newInstance(id);
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return network;
    }

    @Test
    public void networkHandedOnReusedWhileAvailableAndRequestedAfreshAfterRelease() {
        z requester = z.a(context);
        requester.a(handed::add);
        ConnectivityManager.NetworkCallback request = onlyRequest();
        // Nothing reaches handed before the callback reports a network.
        assertTrue(handed.isEmpty());
        Network network = cellular(101);
        request.onAvailable(network);
        assertEquals(Arrays.asList(network), handed);

        // A second call while the network is still available receives it at once, and the single
        // callback is the same one as before.
        requester.a(handed::add);
        assertEquals(Arrays.asList(network, network), handed);
        assertEquals(request, onlyRequest());

        // After a(), no callback is left; the next call registers a new one and hands nothing on
        // until that callback reports a network, so handed stays at 2.
        requester.a();
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
        requester.a(handed::add);
        assertNotSame(request, onlyRequest());
        assertEquals(2, handed.size());
    }

    @Test
    public void lostOrUnavailableNetworkIsNotReusedAndTheOldRequestIsDropped() {
        z requester = z.a(context);
        requester.a(handed::add);
        ConnectivityManager.NetworkCallback first = onlyRequest();
        Network network = cellular(102);
        first.onAvailable(network);
        // After onLost, the next call does not reuse the network: it registers a new callback, and
        // the single-callback check shows the first one was dropped.
        first.onLost(network);

        requester.a(handed::add);
        ConnectivityManager.NetworkCallback second = onlyRequest();
        assertNotSame(first, second);
        assertEquals(1, handed.size());

        second.onAvailable(network);
        // The network is reported available and then removed from the shadow's list without
        // onLost; the next call still registers a new callback and hands nothing on.
        connectivity.removeNetwork(network);
        requester.a(handed::add);
        assertNotSame(second, onlyRequest());
        assertEquals(2, handed.size());
    }
}
