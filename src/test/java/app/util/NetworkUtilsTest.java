/*
 * Checks NetworkUtils. toNetState maps a radio network type to the SDK's NetState: -1 gives WIFI
 * and 0 gives NONE. When no network can be read from the context, getNetState, isWifi and
 * isNetAllowed all report that there is no network.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Test
    public void mapsTheRadioTypeToANetState() {
        // -1 is outside TelephonyManager's network type constants and maps to WIFI.
        assertEquals(NetState.WIFI, NetworkUtils.toNetState(-1));
        assertEquals(NetState.MN2G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(NetState.MN3G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_HSPA));
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_LTE));
        // 5G NR is grouped with LTE as MN4G.
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_NR));
        // 0 is TelephonyManager's unknown network type, which maps to NONE.
        assertEquals(NetState.NONE, NetworkUtils.toNetState(0));
    }

    @Test
    public void withNoReadableNetworkNothingIsAllowed() {
        // The connectivity service's name is a hidden string: its placeholder finds no service, so the state is NONE.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(NetState.NONE, NetworkUtils.getNetState(context));
        assertFalse(NetworkUtils.isWifi(context));
        // Even 0xff, with all eight low bits set, allows nothing when there is no network.
        assertFalse(NetworkUtils.isNetAllowed(context, 0xff));
    }
}
