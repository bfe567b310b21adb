// Stand-in for the vault app's screen of the hidden files (see ../../PrivacyRoomPlugin.java).
package com.torrovik.privacyroom.encode.view;

import com.torrovik.privacyroom.PrivacyRoomPlugin;

public class ShowEncodeFileActivity extends PrivacyRoomPlugin {
}
