// Stand-in for the vault app's screen of the hidden pictures (see ../../PrivacyRoomPlugin.java).
package com.torrovik.privacyroom.encode.view;

import com.torrovik.privacyroom.PrivacyRoomPlugin;

public class ShowEncodePhotoActivity extends PrivacyRoomPlugin {
}
