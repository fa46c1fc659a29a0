/*
 * Checks how DeviceIdManager resolves its id. resolveDeviceId must give a non-empty, usable id
 * that stays the same on a second call and on a new instance, whose hash is 32 characters long.
 * updateDeviceId must derive the id from a MAC address string and leave it empty for an empty one.
 */
package identity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Test
    public void theIdStaysTheSameAcrossCallsAndRestarts() {
        DeviceIdManager first = new DeviceIdManager();
        first.resolveDeviceId();
        String id = first.identifierValue;
        assertFalse(TextUtils.isEmpty(id));
        assertTrue(first.isUsableId(id));

        first.resolveDeviceId();
        assertEquals(id, first.identifierValue);

        DeviceIdManager restarted = new DeviceIdManager();
        restarted.resolveDeviceId();
        assertEquals(id, restarted.identifierValue);
        assertEquals(first.getHashedDeviceId(), restarted.getHashedDeviceId());
        assertEquals(32, restarted.getHashedDeviceId().length());
    }

    @Test
    public void aMacAddressGivesTheIdOnlyWhenOneIsGiven() {
        DeviceIdManager manager = new DeviceIdManager();
        manager.updateDeviceId("");
        assertTrue(TextUtils.isEmpty(manager.identifierValue));
        // The empty address still counts as one attempt.
        assertEquals(1, manager.deviceIdAttempts);

        manager.updateDeviceId("02:00:00:aa:bb:cc");
        // This is a name-based version 3 UUID of the address bytes, so the same MAC always gives
        // the same id.
        assertEquals(UUID.nameUUIDFromBytes("02:00:00:aa:bb:cc".getBytes()).toString(), manager.identifierValue);
    }
}
