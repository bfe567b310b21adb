/*
 * Process-wide logger that appends lines of the form "[timestamp] [V]|tag|package|content" to a
 * Writer, flushing after each line. The writer is public and set from outside; until it is set,
 * writeLog writes nothing.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {

    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
    private static Logger instance = null;
    public Writer writer;
    public File logDir;
    public String logFilePath;
    public Context context;
    public String logPathPrefix = "";
    public static String logDirName = "log";
    public static String logFileName = "mobileGuard.log";

    private Logger(Context ctx) {
        context = ctx;
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static Logger getInstance(Context ctx) {
        if (instance == null) {
            instance = new Logger(ctx);
        }
        return instance;
    }

    public final void writeLog(String tag, String content) {

        // The line is built before the writer check, so context must be non-null even when nothing
        // is written.
        String value = "[V]|" + tag + "|" + context.getPackageName() + "|" + content;

        if (writer != null) {
            try {
                writer.write(TIMESTAMP_FORMAT.format(new Date()));
                writer.write(value);
                writer.write('\n');
                writer.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
