package unnamed;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * The toolkit dialog's entry of the flashlight.
 */
public final class LightClickListener extends ToolkitClickListener {
    public LightClickListener(MainActivity activity) {
        super(activity, "toolkit.LightActivity");
    }
}
