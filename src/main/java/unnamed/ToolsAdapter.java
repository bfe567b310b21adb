/*
 * Lists tool plugin items as rows with an icon and a name. In edit mode, tapping an enabled row's
 * edit background removes that item. getView recycles rows through a ViewHolder kept as the view
 * tag and rebinds visibility and the click listener on every call. Removal changes the same list
 * object the caller passed in or set, then redraws. Two fixed labels are handled apart: one
 * requests an uninstall and one asks for confirmation first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.MultiCardMenu;

import java.util.List;

public final class ToolsAdapter extends BaseAdapter {
    Activity activity;
    List<PluginItem> items;
    MultiCardMenu menu;
    /**
     * Fixed at construction and never changed, so switching modes needs a new adapter.
     */
    private Boolean editMode;

    public ToolsAdapter(Activity activity, MultiCardMenu menu, List<PluginItem> items, boolean editMode) {
        this.activity = activity;
        this.menu = menu;
        this.items = items;
        this.editMode = editMode;
    }

    public final PluginItem getItemAt(int position) {
        return items.get(position);
    }

    public final void setItems(List<PluginItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Ids are positions, so they shift when an item is removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.tools_lv_item, null);
            holder = new ViewHolder(this);
            holder.icon = ((ImageView) convertView.findViewById(R.id.tools_item_img));
            holder.editBackground = ((ImageView) convertView.findViewById(R.id.tools_edit_bg));
            holder.nameText = ((TextView) convertView.findViewById(R.id.tools_item_name));
            holder.updateText = ((TextView) convertView.findViewById(R.id.tools_item_update));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final PluginItem item = items.get(position);
        // Every branch sets both views, because a recycled row still shows the previous item's
        // visibility.
        if (this.editMode.booleanValue()) {
            if (item.enabled) {
                holder.editBackground.setVisibility(View.VISIBLE);
                if (item.needsUpdate) {
                    holder.updateText.setVisibility(View.VISIBLE);
                } else {
                    holder.updateText.setVisibility(View.GONE);
                }
            } else {
                holder.updateText.setVisibility(View.GONE);
                holder.editBackground.setVisibility(View.GONE);
            }
        } else {
            holder.updateText.setVisibility(View.GONE);
            holder.editBackground.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so it captures this call's item and position,
        // not those of the row's earlier item.
        holder.editBackground.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if ( UiUtils.isFastClick()) {
                    return;
                }
                // This label does not remove the item: it hides the menu's first card if a menu
                // exists and asks the system to uninstall a fixed package.
                if(item.getLabel().equals("手机防盗")){
                    if (menu != null) {
                        menu.hide(0);
                    }

                    Uri packageURI = Uri.parse("package:com.torrovik.mobile.phonesteal");
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    // Prefers the package installer app when it is present. NEW_TASK lets it start
                    // outside this activity's task.
                    uninstallIntent.setPackage("com.android.packageinstaller");
                    if (uninstallIntent.resolveActivity(activity.getPackageManager()) == null) {
                        // Without the installer, any app that handles the delete request may take
                        // it.
                        uninstallIntent.setPackage(null);
                    }
                    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(uninstallIntent);
                    return;
                }
                if("文件管理".equals(item.getLabel())){
                    // Only the left button disables and removes the item; the middle one just
                    // closes the dialog.
                    final DialogFactory factory = new DialogFactory(activity);
                    factory.setTitle(R.string.cmcc_warm);
                    factory.setMsg(R.string.plugin_deactivate_privacy_room);
                    factory.setButtonText(R.id.btn_left, R.string.Done);
                    factory.setButtonText(R.id.btn_middle, R.string.Cancel);
                    factory.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            factory.dismiss();
                            item.setEnabled(false);
                            item.load();
                            items.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    factory.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            factory.dismiss();
                        }
                    });
                    factory.show();
                    return;
                }
                // Any other label is removed at once; the caller's list shrinks too, and
                // notifyDataSetChanged rebinds rows with their new positions.
                item.setEnabled(false);
                item.load();
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.icon.setImageDrawable(item.getIcon());
        holder.nameText.setText(item.getLabel());
        return convertView;
    }
}
