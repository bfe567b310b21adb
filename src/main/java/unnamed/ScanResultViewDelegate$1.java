package unnamed;

import android.content.Intent;
import android.view.View;

import com.soldabex.safe.module.report.call.presenter.ReportCallActivity;

/** The scan result's button: reports the marked numbers found, on the call report screen. */
public class ScanResultViewDelegate$1 implements View.OnClickListener {
    private final ScanResultViewDelegate delegate;

    public ScanResultViewDelegate$1(ScanResultViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(delegate.getAttachedContext(), ReportCallActivity.class);
        intent.putExtra("entities", delegate.entities);
        delegate.getAttachedContext().startActivity(intent);
    }
}
