/*
 * Plugin entry with a fixed label and drawable icon whose only action is opening
 * FlashlightActivity. Load, unload and the typed activate variant do nothing, so it keeps no
 * state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.plugin.flashlight.FlashlightActivity;
import com.torrovik.plugin.dynamicload.IPlugin;

public final class FlashlightPlugin implements IPlugin {
    @Override
    public CharSequence getLabel() {
        return "手电筒";
    }

    @Override
    public Drawable getIcon() {
        // The icon is read through the context held by the AppManager singleton, so that context
        // must be set before getIcon is called.
        return AppManager.getInstance().context.getResources().getDrawable(R.drawable.flash_light_icon);
    }

    @Override
    public void activate(Context context, final String type) {
    }

    @Override
    public void activate(final Context context) {
        context.startActivity(new Intent(context, FlashlightActivity.class));
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
