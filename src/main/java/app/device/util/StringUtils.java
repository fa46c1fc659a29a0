/*
 * Null-tolerant string checks: null and "" both count as empty, and nullToEmpty turns null into ""
 * while returning other strings unchanged.
 */
package app.device.util;

/**
 * String相关操作.
 */
public final class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
