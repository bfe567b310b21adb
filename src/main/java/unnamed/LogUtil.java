/*
 * Static front for android.util.Log that logs only while the public enabled flag is true, and it
 * starts false. Each logging overload returns Log's result when it writes and -1 when it doesn't.
 * Tags come from the caller or from the simple class name of a passed object, or default to "Log".
 * Overloads taking no message, or only an object or class, never log and always return -1.
 * Single-message overloads skip a null message; the varargs and Throwable ones don't check it.
 */
package unnamed;

import android.util.Log;

public final class LogUtil {
    private static String TAG = "Log";

    //开关
    public static boolean enabled = false;

    /** The older screens call it as they start; the log needs no setting up. */
    public static void init() {
    }

    /**
     * With logging on and a message given, obj supplies the tag and must not be null. When logging
     * is off, obj is never touched, because the checks short-circuit first.
     */
    public static int verbose(Object obj, String msg) {
        if (enabled && msg != null)
            return Log.v(obj.getClass().getSimpleName(), msg);

        return -1;
    }

    public static int debug(Object obj, String msg) {
        if (enabled && msg != null)
            return Log.d(obj.getClass().getSimpleName(), msg);

        return -1;
    }

    public static int info(Object obj, String msg) {
        if (enabled && msg != null)
            return Log.i(obj.getClass().getSimpleName(), msg);

        return -1;
    }


    public static int verbose(String tag, String msg) {
        if (enabled && msg != null)
            return Log.v(tag, msg);

        return -1;
    }

    public static int debug(String tag, String msg) {
        if (enabled && msg != null)
            return Log.d(tag, msg);

        return -1;
    }

    public static int info(String tag, String msg) {
        if (enabled && msg != null)
            return Log.i(tag, msg);

        return -1;
    }

    public static int warn(String tag, String msg) {
        if (enabled && msg != null)
            return Log.w(tag, msg);

        return -1;
    }

    public static int error(String tag, String msg) {
        if (enabled && msg != null)
            return Log.e(tag, msg);

        return -1;
    }

    public static int info(String msg) {
        if (enabled && msg != null)
            return Log.i(TAG, msg);

        return -1;
    }

    public static int error(String msg) {
        if (enabled && msg != null)
            return Log.e(TAG, msg);

        return -1;
    }

    /**
     * A call with a single String argument binds to debug(String, String) instead. This overload
     * joins its arguments with no separator, e.g. debug("T", "a", null, 3) logs "a3".
     */
    public static int debug(String tag, Object... args) {
        if (enabled)
            return Log.d(tag, joinArgs(args));

        return -1;
    }

    public static int error(String tag, Object... args) {
        if (enabled)
            return Log.e(tag, joinArgs(args));

        return -1;
    }

    /**
     * Logs msg together with the throwable's stack trace; msg is passed on as is, even when null.
     */
    public static int error(String tag, String msg, Throwable error) {
        if (enabled)
            return Log.e(tag, msg, error);

        return -1;
    }

    /** A call without a message logs nothing. */
    public static int debug() {
        return -1;
    }

    public static int info() {
        return -1;
    }

    public static int verbose() {
        return -1;
    }

    public static int warn() {
        return -1;
    }

    public static int error() {
        return -1;
    }

    public static int refresh() {
        return -1;
    }

    public static int flushLog() {
        return -1;
    }

    public static int closeLog() {
        return -1;
    }

    public static int logIntent() {
        return -1;
    }

    public static int logState() {
        return -1;
    }

    public static int logCommand() {
        return -1;
    }

    public static int logResult() {
        return -1;
    }

    public static int debug(Object obj) {
        return -1;
    }

    public static int info(Object obj) {
        return -1;
    }

    public static int warn(Object obj) {
        return -1;
    }

    public static int log(Object obj) {
        return -1;
    }

    public static int debug(Class<?> type) {
        return -1;
    }

    public static int log() {
        return -1;
    }

    public static int flush() {
        return -1;
    }

    /**
     * Returns "" for a null or empty array and skips null elements.
     */
    private static String joinArgs(Object... args) {
        String result = "";
        if (args == null || args.length <= 0)
            return result;
        StringBuilder buff = new StringBuilder();
        for (Object a : args) {
            if (args != null && a != null)
                buff.append(a.toString());
        }
        result = buff.toString();
        return result;
    }
}
