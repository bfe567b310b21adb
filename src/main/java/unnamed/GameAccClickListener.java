package unnamed;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * The toolkit dialog's entry of the game accelerator.
 */
public final class GameAccClickListener extends ToolkitClickListener {
    public GameAccClickListener(MainActivity activity) {
        super(activity, "toolkit.gameacc.GameAccMainActivity");
    }
}
