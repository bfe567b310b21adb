package unnamed;

import android.view.View;

import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;

import java.util.List;

/**
 * The older junk clear's scan, on the main thread: each find goes into its group (ticked, so its
 * size counts as chosen) and the screen shows it; at the end the button cleans.
 */
public final class ScanClickListener implements BallRunnable {
    private final RubbishClearMainActivity activity;

    public ScanClickListener(RubbishClearMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        RubbishClearMainActivity.setScanDone(activity, false);
        RubbishClearMainActivity.setTotalSize(activity, 0L);
        RubbishClearMainActivity.setTotalSelectedSize(activity, 0L);
        RubbishClearMainActivity.setScanStep(activity, 0);
        RubbishClearMainActivity.setTimeUsed(activity, System.currentTimeMillis());
        RubbishClearMainActivity.getContentText(activity).setText("正在扫描…");
    }

    @Override
    public void onProcessFound(ProcessItem item) {
        List<ProcessItem> group = RubbishClearMainActivity.getChildLists(activity).get(item.type);
        group.add(item);
        RubbishClearMainActivity.setTotalSize(activity, RubbishClearMainActivity.getTotalSize(activity) + item.size);
        if (item.selected) {
            activity.setTotalSelectedSize(activity.getTotalSelectedSize() + item.size);
        }
        RubbishClearMainActivity.setScanStep(activity, RubbishClearMainActivity.getScanStep(activity) + 1);
        RubbishClearMainActivity.getContentText(activity).setText("正在扫描：" + item.label);
        RubbishClearMainActivity.postChangeUi(activity);
    }

    @Override
    public void onScanFinished(List<ProcessItem> items) {
        RubbishClearMainActivity.setScanDone(activity, true);
        RubbishClearMainActivity.setTimeUsed(activity,
                System.currentTimeMillis() - RubbishClearMainActivity.getTimeUsed(activity));
        RubbishClearMainActivity.getPrefs(activity).edit().putBoolean("isvoer", true).commit();
        RubbishClearMainActivity.getProgressBar(activity).setProgress(100);
        RubbishClearMainActivity.getContentText(activity).setText("扫描完成，共发现 " + items.size() + " 项");
        RubbishClearMainActivity.getScanBtn(activity).setText("一键清理");
        for (int i = 0; i < RubbishClearMainActivity.getAdapter(activity).getGroupCount(); i++) {
            RubbishClearMainActivity.getGroupList(activity).expandGroup(i);
        }
        RubbishClearMainActivity.postChangeUi(activity);
    }
}
