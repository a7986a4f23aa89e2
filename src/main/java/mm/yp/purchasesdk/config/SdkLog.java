package mm.yp.purchasesdk.config;

import android.util.Log;

/**
 * 日志用类
 *
 */
public class SdkLog {
    /**
     * 调试日志，debugEnabled 为 true 时输出
     */
    public static void debug(String tag, String msg) {
        // Debug output has its own switch, apart from the logging switch read below.
        if (SdkConfig.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * 日志，loggingEnabled 为 true 时输出
     * @param level 0 调试，1 信息，2 警告，3 错误
     */
    public static void log(int level, String tag, String msg) {
        if (SdkConfig.getLoggingEnabled()) {
            // Log.DEBUG is 3, so levels 0 to 3 give DEBUG, INFO, WARN and ERROR; level 2 gives 5,
            // which is WARN.
            Log.println(Log.DEBUG + level, tag, msg);
        }
    }
}
