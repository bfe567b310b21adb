package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.MainActivity;

/**
 * The toolkit dialog's file manager: the privacy room plug-in's file explorer, which the module
 * version opens too, when it is installed.
 */
public final class FileExplorerClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public FileExplorerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toolkitDialog.dismiss();
        StatsReporter.recordFileManager();
        Intent intent = new Intent().setComponent(new ComponentName("com.torrovik.privacyroom",
                "com.torrovik.privacyroom.filemanager.view.FileExplorerTabActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.plugin_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
