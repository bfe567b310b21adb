package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 媒体挂载和取消挂载广播接收
 */
final class MediaMountReceiver extends ReceiverHandler {

    @Override
    public final String[] getActions() {
        return new String[] {
                Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED
        };
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {
        // Mount and unmount both reset storageDir to the current primary storage path; the intent
        // is not inspected.
        StorageInfo.getInstance().storageDir = new File(StorageUtils.getPrimaryStoragePath());
    }

}
