package unnamed;

import android.app.Activity;
import android.view.View;

/** The complaint dialog's cancel button. */
public class ReportCallDataBinder$4 implements View.OnClickListener {
    private final ReportCallDataBinder binder;
    private final AlertDialogBuilder builder;
    private final Activity activity;

    public ReportCallDataBinder$4(ReportCallDataBinder binder, AlertDialogBuilder builder, Activity activity) {
        this.binder = binder;
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
    }
}
