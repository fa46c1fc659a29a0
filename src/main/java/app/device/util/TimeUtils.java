package app.device.util;

public final class TimeUtils {

    public static int SECOND = 1000;
    public static int MINUTE = 60 * 1000;
    public static int HOUR = MINUTE * 60;
    public static int DAY = HOUR * 24;

    /**
     * 判断距 time 是否已经过去了 durationMillis 毫秒
     * @param time 过去的某个时间戳
     * @param durationMillis 时间间隔 (毫秒)
     * @return true 表示已经过去了 durationMillis 毫秒, false 表示未到
     */
    public static boolean isTimeExpired(long time, long durationMillis) {
        long now = System.currentTimeMillis();
        long diff = Math.abs(now - time);
        return diff > durationMillis;
    }

}
