package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The photo vault's "loading" dialog.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage("正在加载");
        setCancelable(true);
    }
}
