package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.components.DialogFactory;

/**
 * The older screens' dialog under another name: the module version's DialogFactory.
 */
public class CommonDialog extends DialogFactory {
    public CommonDialog(Context context) {
        super(context);
    }
}
