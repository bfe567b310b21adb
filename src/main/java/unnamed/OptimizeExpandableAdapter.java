/*
 * Feeds an expandable list from a list of CleanGroup objects, each holding FileInfo children, and
 * also fills a header view through OptimizeAdapterCallback. A group's state field controls both
 * levels: state 0 hides its children and shows a progress bar, state 1 shows a finish mark, and
 * state 2 swaps in an alternate layout with an up or down indicator. Row views are recycled
 * through holder objects kept in each view's tag, so every bind must set each view property again.
 * The group list is kept by reference, so the adapter reads whatever the caller has put in it at
 * the time of each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

public final class OptimizeExpandableAdapter extends BaseExpandableListAdapter implements OptimizeAdapterCallback
{
    private Context context;
    private List<CleanGroup> groups;

    public OptimizeExpandableAdapter(Context context, List<CleanGroup> groups)
    {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Returns null instead of throwing when the group has no item list or childIndex is past the
     * end of it.
     */
    private FileInfo getChildItem(int groupIndex, int childIndex)
    {
        CleanGroup group = getGroupItem(groupIndex);
        List<FileInfo> children = group.items;
        if (children != null && children.size() > childIndex)
        {
            return children.get(childIndex);
        }
        return null;
    }

    /**
     * Unlike getChildItem, an out-of-range groupIndex is not caught, and List.get throws
     * IndexOutOfBoundsException.
     */
    private CleanGroup getGroupItem(int groupIndex)
    {
        return groups.get(groupIndex);
    }

    @Override
    public final int getChildType(int groupPosition, int childPosition, final boolean isLastChild)
    {
        // Types are 0 when there are no children or position -1 is asked for a non-last child, 1
        // for any child but the last, and 2 for the last; e.g. with 3 children, positions 0 and 1
        // give 1 and position 2 gives 2. Because getChildrenCount returns 0 for state 0, those
        // groups always give type 0.
        int childrenCount = getChildrenCount(groupPosition);
        if (childrenCount == 0 || (childPosition == -1 && isLastChild == false))
        {
            return 0;
        }
        if (childPosition != childrenCount - 1)
        {
            return 1;
        }
        return 2;
    }

    @Override
    public final void bindGroupHeader(View headerView, int position)
    {
        CleanGroup group = getGroupItem(position);
        // The header must be a LabelArrowView or this cast throws ClassCastException; the
        // indicator set here is the up arrow in every case.
        LabelArrowView view = (LabelArrowView) headerView;
        view.text = group.title;
        view.invalidate();
        view.indicator = view.getResources().getDrawable(R.drawable.op_indicator_up);
        view.invalidate();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition)
    {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition)
    {
        // Packs both positions into one id: e.g. group 3, child 7 gives 30007; ids stay distinct
        // only while childPosition stays below 10000, which hasStableIds relies on.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        OptimizeChildHolder childHolder;
        // The first use inflates the row and stores a fresh holder in its tag; a recycled view
        // reuses that holder, so it must have come from this method.
        if (convertView == null)
        {
            childHolder = new OptimizeChildHolder();
            convertView = View.inflate(this.context, R.layout.optimize_child_item, null);
            childHolder.iconView = (ImageView) convertView.findViewById(R.id.op_item_icon_iv);
            childHolder.nameView = (TextView) convertView.findViewById(R.id.op_item_name_tv);
            childHolder.sizeView = (TextView) convertView.findViewById(R.id.op_item_size_tv);
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.op_item_checkbox);
            childHolder.dividerView = convertView.findViewById(R.id.op_item_divider);
            convertView.setTag(childHolder);
        }
        else
        {
            childHolder = (OptimizeChildHolder) convertView.getTag();
        }
        FileInfo info = getChildItem(groupPosition, childPosition);
        if (info != null)
        {
            // Icon fallback order: a cached bitmap for info.app first, then a folder or file icon
            // chosen by type, and the launcher icon for any other FileInfo.
            Bitmap bitmap = ImageCache.loadBitmap(info.app);
            if (bitmap != null)
            {
                childHolder.iconView.setImageBitmap(bitmap);
            }
            else if (info instanceof FolderItem)
            {
                FolderItem folder = (FolderItem) info;
                // A flagged folder gets the folder icon, an unflagged one the file icon.
                if (folder.flagged)
                    childHolder.iconView.setImageResource(R.drawable.op_folder);
                else
                    childHolder.iconView.setImageResource(R.drawable.op_file);
            }
            else if (info instanceof FileItem)
            {
                childHolder.iconView.setImageResource(R.drawable.op_file);
            }
            else
            {
                childHolder.iconView.setImageResource(R.drawable.ic_launcher);
            }
            childHolder.nameView.setText(info.path);
            childHolder.sizeView.setText(ByteFormatter.formatBytes(info.size));
            childHolder.checkBox.setChecked(info.selected);

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) childHolder.dividerView.getLayoutParams();
            // The margin is written into the layout params of a possibly recycled row, so both
            // branches must assign it; the last child's divider spans the full width, while the
            // others are indented by 10 dp.
            if (childPosition == getChildrenCount(groupPosition) - 1)
            {
                // remove left margin
                param.leftMargin = 0;
            }
            else
            {
                param.leftMargin = DisplayUtils.dpToPx(10);
            }
            convertView.setMinimumHeight(DisplayUtils.dpToPx(60));
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        CleanGroup group = getGroupItem(groupPosition);
        // a group in its initial state shows no children
        if (group.state == 0)
            return 0;
        // A group without an item list counts as having no children.
        if (group.items != null)
            return group.items.size();
        return 0;
    }

    @Override
    public final Object getGroup(int groupPosition)
    {
        return getGroupItem(groupPosition);
    }

    @Override
    public final int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition)
    {
        // Group ids are simply their positions.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        OptimizeGroupHolder groupHolder;
        if (convertView == null)
        {
            groupHolder = new OptimizeGroupHolder();
            convertView = View.inflate(context, R.layout.optimize_group_item, null);
            groupHolder.container = (RelativeLayout) convertView.findViewById(R.id.op_group_layout);
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.op_name_tv);
            groupHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.op_progressBar);
            groupHolder.iconView = (ImageView) convertView.findViewById(R.id.op_icon_iv);
            groupHolder.finishView = (ImageView) convertView.findViewById(R.id.op_finish_iv);
            groupHolder.cleanLayout = (RelativeLayout) convertView.findViewById(R.id.op_group_clean_layout);
            groupHolder.cleanTitleView = (TextView) convertView.findViewById(R.id.op_group_clean_title_tv);
            groupHolder.cleanIndicatorView = (ImageView) convertView.findViewById(R.id.op_group_clean_indicator_iv);
            convertView.setTag(groupHolder);
        }
        else
        {
            groupHolder = (OptimizeGroupHolder) convertView.getTag();
        }
        CleanGroup group = getGroupItem(groupPosition);
        // State 2 hides the normal container and shows the clean layout instead; every group after
        // the first gets a 10 dp top margin to separate it from the one above.
        if (group.state == 2)
        {
            groupHolder.container.setVisibility(View.GONE);
            groupHolder.cleanLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) groupHolder.cleanLayout.getLayoutParams();
            if (groupPosition != 0)
                param.topMargin = DisplayUtils.dpToPx(10);
            else
                param.topMargin = 0;
            // The arrow follows the expanded flag that the list passes in for this row.
            if (isExpanded)
            {
                groupHolder.cleanIndicatorView.setImageResource(R.drawable.op_indicator_up);
            }
            else
            {
                groupHolder.cleanIndicatorView.setImageResource(R.drawable.op_indicator_down);
            }
            groupHolder.cleanTitleView.setText(group.title);
        }
        else
        {
            groupHolder.container.setVisibility(View.VISIBLE);
            groupHolder.cleanLayout.setVisibility(View.GONE);
            groupHolder.iconView.setImageResource(group.iconRes);
            // Outside state 2, state 1 shows the finish mark and any other state shows the
            // progress bar, replacing whatever the recycled row showed before.
            if (group.state == 1)
            {
                groupHolder.progressBar.setVisibility(View.GONE);
                groupHolder.finishView.setVisibility(View.VISIBLE);
            }
            else if (group.state == 2)
            {
                groupHolder.progressBar.setVisibility(View.GONE);
                groupHolder.finishView.setVisibility(View.VISIBLE);
            }
            else
            {
                groupHolder.finishView.setVisibility(View.GONE);
                groupHolder.progressBar.setVisibility(View.VISIBLE);
            }
            groupHolder.titleView.setText(group.title);
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds()
    {
        // Declares stable ids, which come from positions through getGroupId and getChildId.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child row can be selected.
        return true;
    }

}
