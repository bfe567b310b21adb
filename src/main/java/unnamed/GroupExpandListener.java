package unnamed;

import android.widget.ExpandableListView;

import com.torrovik.mobileguard.safereport.ProtectVirusActiviy;

/**
 * One scan of the day is open at a time.
 */
public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final ProtectVirusActiviy activity;

    public GroupExpandListener(ProtectVirusActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ExpandableListView list = ProtectVirusActiviy.getExpandableList(activity);
        for (int i = 0; i < ProtectVirusActiviy.getExpandAdapter(activity).getGroupCount(); i++) {
            if (i != groupPosition) {
                list.collapseGroup(i);
            }
        }
    }
}
