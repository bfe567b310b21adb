package unnamed;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * The toolkit dialog's entry of the flash ring.
 */
public final class FlashRingClickListener extends ToolkitClickListener {
    public FlashRingClickListener(MainActivity activity) {
        super(activity, "toolkit.flashRing.FlashRingActivity");
    }
}
