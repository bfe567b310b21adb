package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The older junk clear's helper: the scan it started last, and the question before leaving a scan
 * that has not ended.
 */
public final class CleanHelper {
    public static CleanHelper instance;
    public ScanCallback2 scanCallback;
    public JunkScanner scanner;

    public void showExitDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("扫描尚未完成，确定退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
