package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The complaint dialog's first button: an SMS to the 12321 reporting centre naming the number. */
public class ReportCallDataBinder$2 implements View.OnClickListener {
    private final ReportCallDataBinder binder;
    private final String number;
    private final Activity activity;

    public ReportCallDataBinder$2(ReportCallDataBinder binder, String number, Activity activity) {
        this.binder = binder;
        this.number = number;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:12321"));
        intent.putExtra("sms_body", number);
        activity.startActivity(intent);
    }
}
