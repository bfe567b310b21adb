package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.module.report.call.model.entity.ReportCallEntity;
import com.soldabex.safe.module.report.call.presenter.ReportCallActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The call scan's result: the numbers of the call log that are marked (as fraud, harassment, ...),
 * each with its mark; the button reports them all.
 */
public class ScanResultViewDelegate extends ViewDelegate {
    public TextView titleText;
    public TextView contentText;
    public Button scanButton;
    public ImageView resultImage;
    /** The marked numbers shown, which the button reports. */
    public ArrayList<ReportCallEntity> entities = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_scan_result;
    }

    /** Gives the result image the height that keeps its width:height ratio at the screen's width. */
    public void scaleImage(int width, int height) {
        ViewGroup.LayoutParams params = resultImage.getLayoutParams();
        params.height = DimensionUtil.getScreenWidth() * height / width;
        resultImage.setLayoutParams(params);
    }

    public void showResult(List<ReportCallEntity> found) {
        entities.clear();
        if (found != null) {
            entities.addAll(found);
        }
        List<String> rows = new ArrayList<>();
        for (ReportCallEntity entity : entities) {
            rows.add(entity.number + "  " + entity.reportType.getName());
        }
        titleText.setText(entities.isEmpty() ? "扫描完成，通话记录中没有被标记的号码" : "扫描完成，发现" + entities.size() + "个被标记的号码");
        ListView list = get(R.id.scan_result_list);
        list.setAdapter(new ArrayAdapter<>(getAttachedContext(), android.R.layout.simple_list_item_1, rows));
        scanButton.setEnabled(!entities.isEmpty());
    }

    /** The scan result's button: reports the marked numbers found, on the call report screen. */
    public static final class ReportClickListener implements View.OnClickListener {
        private final ScanResultViewDelegate delegate;

        public ReportClickListener(ScanResultViewDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(delegate.getAttachedContext(), ReportCallActivity.class);
            intent.putExtra("entities", delegate.entities);
            delegate.getAttachedContext().startActivity(intent);
        }
    }
}
