package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.ui.CircleProgressBarForVirus;

import java.util.List;

/** The one-key check's views: the overall circle, the steps' list and the summary. */
public class PhonePhysicalViewDelegate extends ViewDelegate {
    public CircleProgressBarForVirus progressCircle;
    public List<PhysicalItemModel> models;
    public TextView resultText;
    public RecyclerView recyclerView;
    public PhysicalItemAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_phone_physical;
    }

    public void updateResult(int type, Object result) {
        updateResult(type, result, null);
    }

    /** A step's result: the risks found (a list of CleanItem) or the measure it took (text). */
    public void updateResult(int type, Object result, Object extra) {
        String text;
        if (result instanceof List) {
            List<CleanItem> items = (List<CleanItem>) result;
            StringBuilder found = new StringBuilder(items.isEmpty() ? "未发现风险" : "发现" + items.size() + "项风险");
            for (CleanItem item : items) {
                found.append("\n").append(item.name).append("：").append(item.reason);
            }
            text = found.toString();
        } else {
            text = String.valueOf(result);
        }
        for (PhysicalItemModel model : models) {
            if (model.type == type) {
                model.result = text;
                model.progress = 100;
            }
        }
    }

    /** Shows the steps' results, and the summary once every step has one. */
    public void refresh() {
        adapter.notifyDataSetChanged();
        int done = 0;
        for (PhysicalItemModel model : models) {
            done += model.result != null ? 1 : 0;
        }
        resultText.setText(done == models.size() ? "体检完成" : "正在体检…");
    }
}
