package unnamed;

import android.os.Environment;

import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

/** The software manager's page of the APK files on the SD card. */
public final class ApkFragment extends SoftListFragment {
    @Override
    protected void scan(SoftManagerApi api) {
        api.scanDirectory(getActivity(), Environment.getExternalStorageDirectory());
        onScanFinished();
    }
}
