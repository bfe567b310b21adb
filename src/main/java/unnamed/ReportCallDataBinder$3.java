package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The complaint dialog's second button: dials the 12321 reporting centre. */
public class ReportCallDataBinder$3 implements View.OnClickListener {
    private final ReportCallDataBinder binder;
    private final String number;
    private final Activity activity;

    public ReportCallDataBinder$3(ReportCallDataBinder binder, String number, Activity activity) {
        this.binder = binder;
        this.number = number;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12321")));
    }
}
