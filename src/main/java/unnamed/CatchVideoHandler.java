package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.privacy.PrivacyCatchVideoActivity;

/** Shows the video folders that were found. */
public class CatchVideoHandler extends Handler {
    private final PrivacyCatchVideoActivity activity;

    public CatchVideoHandler(PrivacyCatchVideoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        VideoFolderAdapter adapter = new VideoFolderAdapter(PrivacyCatchVideoActivity.getCachedVideos(activity), activity);
        PrivacyCatchVideoActivity.setAdapter(activity, adapter);
        PrivacyCatchVideoActivity.getVideoListView(activity).setAdapter(adapter);
        PrivacyCatchVideoActivity.getLoadingDialog(activity).dismiss();
    }
}
