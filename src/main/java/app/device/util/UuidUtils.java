/*
 * Creates a random UUID and returns its MD5 string from Md5Util.
 */
package app.device.util;

import java.util.UUID;

public final class UuidUtils {

    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        return Md5Util.md5String(uuid);
    }
}
