package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older junk clear's list: a row a group (its title, count and size) with its entries, each
 * ticked or not; a tap on an entry ticks or unticks it and the chosen size follows.
 */
public final class JunkListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
    private final Context context;
    private final List<JunkGroup> groups;
    private final List<List<ProcessItem>> children;
    private final RubbishClearMainActivity activity;
    private boolean cleared;

    public JunkListAdapter(Context context, List<JunkGroup> groups, List<List<ProcessItem>> children,
                           RubbishClearMainActivity activity, TextView sizeNumber, TextView sizeUnit) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.activity = activity;
        RubbishClearMainActivity.getGroupList(activity).setOnChildClickListener(this);
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    /** The ticked memory, package and large file entries. */
    public List<ProcessItem> getSelectedItems() {
        List<ProcessItem> items = new ArrayList<ProcessItem>();
        for (int group = 0; group < children.size(); group++) {
            if (group != 1) {
                addSelected(children.get(group), items);
            }
        }
        return items;
    }

    /** The ticked app caches. */
    public List<ProcessItem> getExtraItems() {
        return addSelected(children.get(1), new ArrayList<ProcessItem>());
    }

    private static List<ProcessItem> addSelected(List<ProcessItem> from, List<ProcessItem> to) {
        for (ProcessItem item : from) {
            if (item.selected) {
                to.add(item);
            }
        }
        return to;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ProcessItem item = getChild(groupPosition, childPosition);
        item.selected = !item.selected;
        activity.setTotalSelectedSize(activity.getTotalSelectedSize() + (item.selected ? item.size : -item.size));
        RubbishClearMainActivity.postChangeUi(activity);
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public JunkGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ProcessItem getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        long size = 0;
        for (ProcessItem item : children.get(groupPosition)) {
            size += item.size;
        }
        JunkGroup group = getGroup(groupPosition);
        view.setText(cleared ? group.title : group.title + " (" + getChildrenCount(groupPosition) + ")  "
                + Formatter.formatFileSize(context, size));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckBox view = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        view.setFocusable(false);
        view.setClickable(false);
        ProcessItem item = getChild(groupPosition, childPosition);
        view.setText(item.label + "  " + Formatter.formatFileSize(context, item.size));
        view.setChecked(item.selected);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
