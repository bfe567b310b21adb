package unnamed;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The older junk clear's scanner: the SD card that it scans, what the last scan found (the apps'
 * memory and caches in items, the files in otherItems) and who hears of it. ScanRunnable runs the
 * scan through the module version's engine.
 */
public final class JunkScanner {
    private static JunkScanner instance;
    public final Context context;
    public final String rootPath;
    public List<ProcessItem> items = new ArrayList<ProcessItem>();
    public List<ProcessItem> otherItems = new ArrayList<ProcessItem>();
    public BallRunnable listener;

    private JunkScanner(Context context) {
        this.context = context.getApplicationContext();
        this.rootPath = Environment.getExternalStorageDirectory().getPath();
    }

    public static synchronized JunkScanner getInstance(Context context) {
        if (instance == null) {
            instance = new JunkScanner(context);
        }
        return instance;
    }
}
