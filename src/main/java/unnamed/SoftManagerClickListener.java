package unnamed;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * The toolkit dialog's entry of the software manager.
 */
public final class SoftManagerClickListener extends ToolkitClickListener {
    public SoftManagerClickListener(MainActivity activity) {
        super(activity, "toolkit.softManage.ui.SoftManagersActivity");
    }
}
