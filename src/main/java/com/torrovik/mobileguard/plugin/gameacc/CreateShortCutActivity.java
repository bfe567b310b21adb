package com.torrovik.mobileguard.plugin.gameacc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

/**
 * Asks the launcher to pin a home-screen shortcut to the accelerator's games
 * (GameAccShortcutActivity), then closes.
 */
public class CreateShortCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = new Intent(this, GameAccShortcutActivity.class).setAction("game_acc_short_cut");
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, "game_acc_short_cut")
                .setShortLabel("游戏加速")
                .setIcon(IconCompat.createWithResource(this, R.drawable.game_acc_icon))
                .setIntent(target)
                .build();
        boolean requested = ShortcutManagerCompat.isRequestPinShortcutSupported(this)
                && ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
        Toast.makeText(this, requested ? "已发送创建桌面快捷方式请求" : "桌面不支持创建快捷方式", Toast.LENGTH_SHORT).show();
        finish();
    }
}
