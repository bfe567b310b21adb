package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Opens the com.soldabex.safe app's modules (ModuleLoader's table) from the screen on top. */
public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /** Whether the module is loaded and ready (state 0). */
    public boolean isAvailable(String name) {
        Integer state = ModuleRegistry.getInstance().getState(name);
        return state != null && state == 0 && ModuleLoader.getInstance().screenOf(name) != null;
    }

    public void open(String name, int requestCode) {
        Activity top = AppContext.appState.topActivity();
        top.startActivityForResult(new Intent(top, ModuleLoader.getInstance().screenOf(name)), requestCode);
    }
}
