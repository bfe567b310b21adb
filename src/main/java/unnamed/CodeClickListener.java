package unnamed;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * The toolkit dialog's entry of the QR scanner.
 */
public final class CodeClickListener extends ToolkitClickListener {
    public CodeClickListener(MainActivity activity) {
        super(activity, "toolkit.CaptureActivity");
    }
}
