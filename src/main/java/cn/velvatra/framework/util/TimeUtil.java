package cn.velvatra.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates come in epoch milliseconds; durations, prices and balances in seconds.
 */
public class TimeUtil {

    /** e.g. "2014-07-01". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** e.g. 75 gives "1分15秒", 3720 gives "1小时2分0秒". */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + rest + "秒";
        }
        if (minutes > 0) {
            return minutes + "分" + rest + "秒";
        }
        return rest + "秒";
    }

    /** A price or balance in seconds, as listening time. */
    public static String formatTime(long seconds) {
        return formatDuration(seconds);
    }

    /** A balance in seconds, as listening time. */
    public static String format(long seconds) {
        return formatDuration(seconds);
    }
}
