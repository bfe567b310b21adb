// Stand-in for the privacy room's vault app (package com.torrovik.privacyroom: the hidden pictures,
// files and videos, and a file manager), which can't be had. The app downloads it as the plug-in
// "文件管理" and loads it with DLPluginManager; this is the class that its APK names as its entry
// (target/privacyroom.apk, which the build packs from the manifest beside it). Robolectric, the
// app's host, runs no dex, so the class comes from the host's own class path. Like the vault app,
// it opens the screen that it is asked for by intent; the vault's screens are not rebuilt.
package com.torrovik.privacyroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.torrovik.plugin.dynamicload.IPlugin;

public class PrivacyRoomPlugin implements IPlugin {
    private static final String PACKAGE = "com.torrovik.privacyroom";

    @Override
    public CharSequence getLabel() {
        return "文件管理";
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    /** Opens the file manager, the screen that the app's tools open it on. */
    @Override
    public void activate(Context context) {
        activate(context, PACKAGE + ".filemanager.view.FileExplorerTabActivity");
    }

    /** Opens the vault's screen of this class name. */
    @Override
    public void activate(Context context, String type) {
        context.startActivity(new Intent().setClassName(PACKAGE, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
