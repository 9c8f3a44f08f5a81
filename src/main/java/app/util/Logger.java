/*
 * Writes tagged messages to logcat, and every method goes through logChunked. logChunked does
 * nothing unless debugEnabled is set, prefixes the caller's file, line and method, and splits long
 * text into 4000-character pieces for printToLogcat. The default tag and the flag are static and
 * shared by every caller. Stopwatch measures wall-clock time from its creation and logs it through
 * the same path.
 */
package app.util;

import android.util.Log;

import com.galbefen.android.AppApplication;

import java.util.Locale;

public class Logger {
    public static String tag = "acme";
    /**
     * Copied once from AppApplication.sDebugEnabled when this class loads; later changes there are
     * not seen, and only setDebugEnabled changes it afterwards.
     */
    public static boolean debugEnabled = AppApplication.sDebugEnabled;

    public static void log(int level, String logTag, String msg, Throwable throwable) {
        logChunked(level, logTag, msg, throwable);
    }

    public static void logDebug(String msg) {
        logChunked(Log.DEBUG, tag, msg, null);
    }

    public static void logFormatted(String format, Object... args) {
        if (debugEnabled) {
            String msg = String.format(Locale.getDefault(), format, args);
            logChunked(Log.DEBUG, tag, msg, null);
        }
    }

    public static void logObject(Object obj) {
        if (debugEnabled) {
            logChunked(Log.DEBUG, tag, "Object dump: " + toSafeString(obj), null);
        }
    }

    public static void logError(String msg) {
        logChunked(Log.ERROR, tag, msg, null);
    }

    public static void logErrorWithThrowable(String msg, Throwable throwable) {
        logChunked(Log.ERROR, tag, msg, throwable);
    }

    public static void logInfo(String msg) {
        logChunked(Log.INFO, tag, msg, null);
    }

    public static void logChunked(int level, String logTag, String msg, Throwable throwable) {
        if (debugEnabled) {
            // 下标4为调用日志方法的位置
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Frame 4 is the caller only when exactly one Logger method, such as logDebug, sits
            // between it and logChunked; calling logChunked directly names the caller's caller
            // instead.
            String fileName = stackTrace[4].getFileName();
            String methodName = stackTrace[4].getMethodName();
            int lineNumber = stackTrace[4].getLineNumber();
            String prefix = String.format(Locale.getDefault(), "[%s:%d] %s: ", fileName, lineNumber, methodName);
            msg = prefix + msg;

            // A 9000-character message prints as 4000, then 4000, then the remaining 1000; the
            // throwable goes with each piece, so its trace repeats.
            while (msg.length() > 4000) {
                String chunk = msg.substring(0, 4000);
                msg = msg.substring(4000);
                printToLogcat(level, logTag, chunk, throwable);
            }

            printToLogcat(level, logTag, msg, throwable);
        }
    }

    public static String toSafeString(Object obj) {
        return obj != null ? obj.toString() : "null";
    }

    public static void printToLogcat(int level, String logTag, String msg, Throwable throwable) {
        // Levels other than the five listed, such as Log.ASSERT, print nothing.
        switch(level) {
            case Log.VERBOSE:
                Log.v(logTag, msg, throwable);
                break;
            case Log.DEBUG:
                Log.d(logTag, msg, throwable);
                break;
            case Log.INFO:
                Log.i(logTag, msg, throwable);
                break;
            case Log.WARN:
                Log.w(logTag, msg, throwable);
                break;
            case Log.ERROR:
                Log.e(logTag, msg, throwable);
        }

    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static Stopwatch newStopwatch(String logTag) {
        return new Stopwatch(logTag);
    }

    public static void logVerbose(String msg) {
        logChunked(Log.VERBOSE, tag, msg, null);
    }

    public static void logVerboseWithTag(String logTag, String msg) {
        logChunked(Log.VERBOSE, logTag, msg, null);
    }

    public static void logWarn(String msg) {
        logChunked(Log.WARN, tag, msg, null);
    }

    public static class Stopwatch {
        public String tag;
        public long startTime;

        private Stopwatch(String tag) {
            this.tag = tag;
            this.startTime = System.currentTimeMillis();
        }

        public void logElapsed() {
            // Measured with currentTimeMillis, so a wall-clock change during the interval skews
            // the result; logElapsed can be called more than once and always counts from
            // construction.
            long elapsed = System.currentTimeMillis() - this.startTime;
            Logger.log(Log.DEBUG, this.tag, "Time cost: " + elapsed + "ms", null);
        }
    }
}
