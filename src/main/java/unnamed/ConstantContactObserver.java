package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyConstantBlackListActivity;

/** The phone's contacts changed: they are read anew. */
public class ConstantContactObserver extends ContentObserver {
    private final PrivacyConstantBlackListActivity activity;

    public ConstantContactObserver(PrivacyConstantBlackListActivity activity, byte unused) {
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        new Thread(new ConstantContactLoader(activity)).start();
    }
}
