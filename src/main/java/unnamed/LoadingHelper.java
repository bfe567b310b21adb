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

    /** The same loading dialog, not shown yet. */
    public static AlertDialogBuilder create(android.app.Activity activity) {
        AlertDialogBuilder loading = new AlertDialogBuilder(activity);
        loading.setView(new ProgressBar(activity));
        loading.setMessage("加载中…");
        return loading;
    }
}
