// Stand-in for the privacy room's vault app (package com.torrovik.privacyroom: the hidden pictures,
// files and videos, and a file manager), which can't be had. The app downloads it as the plug-in
// "文件管理", loads it with DLPluginManager and opens the vault screen that the room asks for
// (encode.view.ShowEncode{Photo,File,Video}Activity, beside this) in its DLProxyActivity, as the
// vault app's plug-in screens are opened. Robolectric, the app's host, runs no dex, so the classes
// come from the host's own class path. Each screen shows its name; the vault's screens are not rebuilt.
package com.torrovik.privacyroom;

import android.os.Bundle;
import android.widget.TextView;

import com.torrovik.plugin.dynamicload.DLBasePluginActivity;

public class PrivacyRoomPlugin extends DLBasePluginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(that);
        name.setText(getClass().getSimpleName());
        setContentView(name);
    }
}
