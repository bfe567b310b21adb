package unnamed;

import android.content.Context;
import android.widget.ProgressBar;

/** Shows that a com.soldabex.safe screen is loading, until it dismisses the dialog. */
public final class LoadingHelper {
    public static AlertDialogBuilder showLoading(Context context) {
        AlertDialogBuilder loading = new AlertDialogBuilder(context);
        loading.setView(new ProgressBar(context));
        loading.setMessage("加载中…");
        loading.show();
        return loading;
    }
}
