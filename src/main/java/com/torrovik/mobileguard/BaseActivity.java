/*
 * Passes connection and disconnection events straight to TAActivity, whose handlers for both are
 * empty.
 */
package com.torrovik.mobileguard;

import unnamed.ConnectionInfo;

public class BaseActivity extends TAActivity {
    @Override
    public void onDisConnect() {
        super.onDisConnect();
    }

    @Override
    public void onConnect(ConnectionInfo loginInfo) {
        super.onConnect(loginInfo);
    }
}
