/*
 * Plugin entry with a fixed label and drawable icon that opens FlashRingActivity on activate.
 * Between load and unload it keeps one FlashRingControlHandler registered with the shared
 * EventBus.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;
import com.torrovik.plugin.dynamicload.IPlugin;

public final class FlashRingPlugin implements IPlugin {
    /**
     * The handler is created once per plugin, so unload removes the same instance that load
     * registered.
     */
    FlashRingControlHandler stateListener;

    public FlashRingPlugin() {
        this.stateListener = new FlashRingControlHandler();
    }

    @Override
    public CharSequence getLabel() {
        return "来电闪光";
    }

    @Override
    public Drawable getIcon() {
        return AppManager.getInstance().context.getResources().getDrawable(R.drawable.flash_ring_icon);
    }

    @Override
    public void activate(final Context ctx, final String type) {
    }

    @Override
    public void activate(final Context context) {
        context.startActivity(new Intent(context, FlashRingActivity.class));
    }

    @Override
    public void load() {
        EventBus.getInstance().register(this.stateListener);
    }

    @Override
    public void unload() {
        EventBus.getInstance().unregister(this.stateListener);
    }
}
