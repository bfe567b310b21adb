package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;

/** Shows the picture folders that were found. */
public class PhotoLoadHandler extends Handler {
    private final PrivacyCatchPhotoActivity activity;

    public PhotoLoadHandler(PrivacyCatchPhotoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        PhotoFolderAdapter adapter = new PhotoFolderAdapter(PrivacyCatchPhotoActivity.getAllPhotos(activity), activity);
        PrivacyCatchPhotoActivity.setPhotoAdapter(activity, adapter);
        PrivacyCatchPhotoActivity.getPhotoListView(activity).setAdapter(adapter);
        PrivacyCatchPhotoActivity.getProgressDialog(activity).dismiss();
    }
}
