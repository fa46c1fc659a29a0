/*
 * Works out a stable device identifier and keeps it in MMKV preferences. A stored value is read
 * first. A supplied address is tried next. Only then does the code fall back to a chain of device
 * sources. Every accepted source string is turned into a name-based UUID, so the same input always
 * gives the same id. The shared singleton's fields carry the current label, value, attempt count
 * and first-check time between calls.
 */
package identity.device;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import app.util2.AdEvent2;
import app.util2.DebugLog;
import app.util2.PrefsStore;
import app.launch.host.AdSdkManager;
import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {
    public static DeviceIdManager instance;
    public int deviceIdAttempts;
    public String identifierLabel;
    public String identifierValue;
    public long lastResolveAt;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    public String getHashedDeviceId() {
        String deviceId;
        // The assignment inside the condition caches the stored label in the field, so later calls
        // skip the preference read. A built-in default is used only when both the field and the
        // store are empty.
        if (TextUtils.isEmpty(identifierLabel)
                && TextUtils.isEmpty(identifierLabel = PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 195), ""))) {
            identifierLabel = StringDecoder.decode(new byte[]{}, 170);
        }
        // Hashes the label, not the UUID value, so the result follows whichever source produced
        // the label.
        deviceId = AdEvent2.hashBytes(identifierLabel.getBytes());
        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 53), ByteStringDecoder.decode(new byte[]{}, 33) + deviceId);
        return deviceId;
    }

    // Tries several device sources in turn until one yields a usable id, then persists it.
    public final void resolveDeviceId() {
        String serialNumber;
        if (Build.VERSION.SDK_INT < 26) {
            String deviceIdentifier = DeviceInfo.getSimSerialFallback() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(deviceIdentifier)) {
                identifierLabel = DeviceInfo.getHardware() + ByteStringDecoder.decode(new byte[]{}, 45);
                identifierValue = UUID.nameUUIDFromBytes(deviceIdentifier.getBytes()).toString();
            }
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 54), ByteStringDecoder.decode(new byte[]{}, 178) + deviceIdentifier);
        }
        // Each later step runs only if no earlier step produced a usable value, so source order
        // sets priority.
        if (!isUsableId(identifierValue)) {
            String androidId = DeviceInfo.getStoredAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                identifierLabel = androidId + ByteStringDecoder.decode(new byte[]{}, 22);
                identifierValue = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 149) + androidId);
        }
        if (!isUsableId(identifierValue)) {
            String uuid = DeviceInfo.getStoredUuid();
            if (!TextUtils.isEmpty(uuid)) {
                identifierLabel = uuid + ByteStringDecoder.decode(new byte[]{}, 49);
                identifierValue = UUID.nameUUIDFromBytes(uuid.getBytes()).toString();
            }
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 137), ByteStringDecoder.decode(new byte[]{}, 101) + uuid);
        }
        if (!isUsableId(identifierValue)) {
            String brand = DeviceInfo.getBrand();
            // Brand is lower-cased before comparing, so vendor casing does not matter. Other
            // brands skip this step entirely.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 223)) || brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 198)))) {
                String otherDeviceIdentifier = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(otherDeviceIdentifier)) {
                    identifierLabel = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 24);
                    identifierValue = UUID.nameUUIDFromBytes(otherDeviceIdentifier.getBytes()).toString();
                }
                DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 219) + otherDeviceIdentifier);
            }
        }
        // Serial number is only consulted on API 26 and above, and a value equal to the decoded
        // sentinel is rejected the same as an empty one.
        if (!isUsableId(identifierValue) && Build.VERSION.SDK_INT >= 26 && !TextUtils.isEmpty(serialNumber = DeviceInfo.getSerialNumber()) && !serialNumber.equals(StringDecoder.decode(new byte[]{}, 32))) {
            String device = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
            if (!TextUtils.isEmpty(device)) {
                identifierLabel = DeviceInfo.getBuildId() + ByteStringDecoder.decode(new byte[]{}, 19);
                identifierValue = UUID.nameUUIDFromBytes(device.getBytes()).toString();
            }
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 36), ByteStringDecoder.decode(new byte[]{}, 176) + device);
        }
        if (!isUsableId(identifierValue)) {
            String bootInfo = DeviceInfo.getBootTime() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(bootInfo)) {
                identifierLabel = DeviceInfo.getHardware() + ByteStringDecoder.decode(new byte[]{}, 72);
                identifierValue = UUID.nameUUIDFromBytes(bootInfo.getBytes()).toString();
            }
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 148) + bootInfo);
        }
        // This last resort ensures identifierValue is non-null before the equals check below.
        if (!isUsableId(identifierValue)) {
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 232));
            identifierValue = StringDecoder.decode(new byte[]{}, 88);
        }
        // A value equal to the decoded constant is kept in memory but not written. This lets a
        // later call resolve again instead of reading it back from storage.
        if (!identifierValue.equals(ByteStringDecoder.decode(new byte[]{}, 50))) {
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 21), identifierValue);
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 220), identifierLabel);
        }
    }

    public String fetchDeviceId() {
        identifierValue = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 20), "");
        // Retries only while nothing is stored and the ad SDK reports it is initialized.
        if (TextUtils.isEmpty(identifierValue) && AdSdkManager.getInstance().isInitialized()) {
            long currentTime = System.currentTimeMillis();
            // lastResolveAt is set once and never moved. So every call more than 1500 ms after the
            // first check retries. For example, first check at 10000 ms, then nothing at 11000,
            // then a retry at 12000.
            if (lastResolveAt == 0) {
                lastResolveAt = currentTime;
            } else if (currentTime - lastResolveAt > 1500) {
                deviceIdAttempts++;
                // Forces resolution even without a current activity. The returned value is
                // whatever updateDeviceId leaves in the field.
                updateDeviceId(DeviceInfo.getStoredMacAddress(), true);
            }
        }
        return identifierValue;
    }

    public boolean isUsableId(String id) {
        // A non-empty id counts as usable unless it wholly matches the decoded pattern. The
        // pattern is recompiled on every call.
        return !TextUtils.isEmpty(id) && !Pattern.compile(ByteStringDecoder.decode(new byte[]{}, 237)).matcher(id).matches();
    }

    public void updateDeviceId(String address) {
        updateDeviceId(address, false);
    }

    public void updateDeviceId(String address, boolean forceIgnoreScene) {
        // A usable stored value ends the update at once, with the field holding that value.
        identifierValue = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 151), "");
        if (!isUsableId(identifierValue)) {
            // The first call with an empty address and no prior attempts only counts an attempt. A
            // second such call goes on to the fallbacks.
            if (deviceIdAttempts <= 0 && TextUtils.isEmpty(address)) {
                deviceIdAttempts++;
                return;
            }
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 34) + address);
            // A usable address wins over the whole source chain and is persisted straight away.
            if (isUsableId(address)) {
                identifierLabel = StringDecoder.decode(new byte[]{}, 106);
                identifierValue = UUID.nameUUIDFromBytes(address.getBytes()).toString();
                PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 47), identifierValue);
                PrefsStore.getMMKV().putString(ByteStringDecoder.decode(new byte[]{}, 11), identifierLabel);
                return;
            }
            // Without a current activity, the full chain runs only when the caller forces it.
            if (AdSdkManager.getInstance().getCurrentActivity() != null || forceIgnoreScene) {
                resolveDeviceId();
            }
        }
    }
}
