package unnamed;

import android.animation.ObjectAnimator;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The com.soldabex.safe phone optimize's views: its state, the size found (then cleaned), the
 * finds by kind and the one button (cancel, clean, done).
 */
public class OptimizeViewDelegate extends ViewDelegate {
    private static final String[] KINDS = {"运行中的应用", "应用缓存", "广告文件", "安装包", "空文件"};
    public ObjectAnimator animator;
    private TextView stateText;
    private TextView sizeText;
    private Button button;
    private ArrayAdapter<String> adapter;
    private Map<Integer, List<FileInfo>> scanResult;
    private boolean cleaning;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_optimize;
    }

    public void initView() {
        stateText = get(R.id.op_state_tv);
        sizeText = get(R.id.op_size_tv);
        button = get(R.id.op_clean_one_click_btn);
        animator = ObjectAnimator.ofFloat(sizeText, "alpha", 0.3f, 1f);
    }

    public void bindData(WeakHandler<?> handler, Map<Integer, List<FileInfo>> scanResult) {
        this.scanResult = scanResult;
        adapter = new ArrayAdapter<String>(getAttachedContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) get(R.id.op_result_lv)).setAdapter(adapter);
    }

    public void showScanStart() {
        stateText.setText("正在扫描…");
        button.setText("取消扫描");
    }

    public void updateScanProgress(int kind, int progress) {
        stateText.setText("正在扫描：" + KINDS[kind] + " " + progress + "%");
    }

    /** Lists the finds that are left, by kind. */
    public void updateItem(int kind, Object item) {
        adapter.clear();
        for (int i = 0; i < KINDS.length; i++) {
            List<FileInfo> items = scanResult.get(i);
            for (FileInfo info : items == null ? new ArrayList<FileInfo>() : items) {
                String name = info instanceof PackageCacheInfo ? ((PackageCacheInfo) info).label
                        : new File(String.valueOf(info.path)).getName();
                adapter.add(KINDS[i] + "：" + name + " " + Formatter.formatFileSize(getAttachedContext(), info.size));
            }
        }
    }

    public void showScanDone() {
        stateText.setText("扫描完成");
        showCleanButton();
    }

    public void updateCleanedSize(long size) {
        sizeText.setText(Formatter.formatFileSize(getAttachedContext(), size));
    }

    public void showResultView() {
        stateText.setText("手机刚刚优化过");
    }

    public void showCleanButton() {
        button.setVisibility(View.VISIBLE);
        button.setText("一键清理");
    }

    public boolean isCleaning() {
        return cleaning;
    }

    public void showCleaning() {
        cleaning = true;
        button.setText("清理中…");
    }

    public void showCleanStart() {
        stateText.setText("正在清理…");
    }

    public void showCleanResult() {
        animator.start();
    }

    public void showFinalSize(long size) {
        cleaning = false;
        stateText.setText("已清理 " + Formatter.formatFileSize(getAttachedContext(), size));
        button.setText("完成");
    }

    public void releaseViews() {
        animator.cancel();
        adapter = null;
    }
}
