/*
 * Plugin entry for the game acceleration screen. It returns a fixed label and icon and opens
 * GameAccMainActivity on activate; on API 10 and below it also calls
 * WatchDogService.startGameAccelerateInit. Between load and unload it keeps a
 * PackageRemovedReceiver registered with the shared receiver manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;
import com.torrovik.mobileguard.plugin.gameacc.GameAccMainActivity;
import com.torrovik.plugin.dynamicload.IPlugin;

public final class GameAccPlugin implements IPlugin {
    /**
     * One receiver lives as long as the plugin, so unregister removes the same instance that was
     * registered.
     */
    private PackageRemovedReceiver removedReceiver;

    public GameAccPlugin() {
        this.removedReceiver = new PackageRemovedReceiver();
    }

    @Override
    public CharSequence getLabel() {
        return "游戏加速";
    }

    @Override
    public Drawable getIcon() {
        return AppManager.getInstance().context.getResources().getDrawable(R.drawable.game_acc_icon);
    }

    @Override
    public void activate(final Context ctx, final String type) {
    }

    @Override
    public void activate(final Context context) {
        context.startActivity(new Intent(context, GameAccMainActivity.class));
        // GINGERBREAD_MR1 is API level 10, so the extra call runs only on devices at that level or
        // older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            WatchDogService.startGameAccelerateInit(context);
        }
    }

    @Override
    public void load() {
        ReceiverManagerHolder.getInstance().register(this.removedReceiver);
    }

    @Override
    public void unload() {
        ReceiverManagerHolder.getInstance().unregister(this.removedReceiver);
    }
}
