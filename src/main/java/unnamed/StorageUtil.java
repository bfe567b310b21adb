package unnamed;

import android.os.Environment;

import java.io.File;

/** The com.soldabex.safe app's folders on the SD card. */
public final class StorageUtil {
    /** Where the recorded calls go, a folder for each number. */
    public static String getRecordDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "SoldabexSafe" + File.separator + "CallRecord";
    }
}
