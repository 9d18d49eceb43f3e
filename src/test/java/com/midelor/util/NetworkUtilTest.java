/*
 * Checks that NetworkUtil reports whether any network is up by counting networks through the one
 * callback that init registers with ConnectivityManager. The static impl is cleared by reflection
 * first to look like a new process, in which NetworkUtil reports the network as available before
 * init. Callback events are then fed in directly, and availability stays true until every network
 * that came up has been lost.
 */
package com.midelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void availabilityFollowsNetworksComingAndGoing() throws Exception {
        // A new process: the monitor is not set up yet.
        Field impl = NetworkUtil.class.getDeclaredField("impl");
        impl.setAccessible(true);
        impl.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(NetworkUtil.isNetworkAvailable());

        NetworkUtil.init(context);
        // init registers exactly one callback, which is then driven by hand.
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        Network wifi = ShadowNetwork.newInstance(1);
        Network mobile = ShadowNetwork.newInstance(2);
        callback.onAvailable(wifi);
        callback.onAvailable(mobile);
        assertTrue(NetworkUtil.isNetworkAvailable());
        // Losing wifi while mobile is still up keeps availability true; only losing the last
        // network makes it false.
        callback.onLost(wifi);
        assertTrue(NetworkUtil.isNetworkAvailable());
        callback.onLost(mobile);
        assertFalse(NetworkUtil.isNetworkAvailable());
        callback.onAvailable(wifi);
        assertTrue(NetworkUtil.isNetworkAvailable());
    }
}
