/*
 * Supplies rows and sticky section headers for a list of per-app traffic entries, split into a
 * group with nonzero total bytes and a group with none. The owning fragment fills items, sets
 * todayCount, ignoredCount and totalTraffic, and then calls notifyDataSetChanged; the adapter only
 * reads those values when drawing. Each row shows an icon, a label, a share-of-total progress bar
 * and two checkboxes. Toggling a checkbox updates the entry and the fragment's trafficManager
 * under the fragment's lock, tells the CheckStateListener so the master boxes can follow, and
 * queues the fragment's rule update task.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.listview.StickyListHeadersAdapter;

import java.util.List;

/**
 * 流量管理适配器
 */
public final class AppTrafficAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Owning fragment; the row checkboxes use its lock, trafficManager, updateRunnable and
     * rootGranted.
     */
    final TrafficAppFragment fragment;
    Context context;
    /**
     * Same list instance the fragment clears and refills in reloadTrafficData, so its changes show
     * after notifyDataSetChanged without passing a new list.
     */
    List<TrafficAppEntry> items;
    // 检测状态
    CheckStateListener checkListener;
    /**
     * Index 0 titles the group with traffic (header id 0), index 1 the group without (header id
     * 1).
     */
    private String[] headerTitles = {"有移动数据消耗的软件", "暂未消耗移动数据的软件"};
    // 有/无移动数据消耗的应用数目
    int todayCount, ignoredCount;
    /**
     * Sum of getTotalBytes over entries with traffic and the divisor for each row's percentage;
     * while it is 0 every row hides its bar.
     */
    long totalTraffic;

    public AppTrafficAdapter(TrafficAppFragment fragment, Context context, List items, CheckStateListener checkListener) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        this.checkListener = checkListener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        // No sections are exposed and every section lookup returns 0; the visible grouping comes
        // from getHeaderId instead.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public final int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public final long getHeaderId(int position) {
        // Rows with traffic get id 0 and rows without get id 1; the sticky list groups adjacent
        // rows by id, so row order from the fragment's sort decides how the groups appear.
        return items.get(position).getTotalBytes() > 0 ? 0 : 1;
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderHolder headerHolder;
        // Header views are recycled through the HeaderHolder stored as the view tag.
        if (convertView == null) {
            headerHolder = new HeaderHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.traffic_app_manager_header, viewGroup, false);
            headerHolder.headerText = (TextView) convertView.findViewById(R.id.tv_traffic_app_manager_header);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        // Title plus group count, e.g. todayCount 3 gives headerTitles[0] followed by "(3)".
        String text = items.get(position).getTotalBytes() > 0 ? headerTitles[0] + "(" + todayCount + ")"
                : headerTitles[1] + "(" + ignoredCount
                + ")";
        headerHolder.headerText.setText(text);
        return convertView;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
       final ItemHolder holder;
        // Row views are recycled: a new view is inflated and its children cached in an ItemHolder
        // only when no view is passed in.
        if (view == null) {
            holder = new ItemHolder(this);
            view =LayoutInflater.from(context).inflate(R.layout.traffic_app_manager_item, null);

            holder.icon = (ImageView) view.findViewById(R.id.iv_traffic_app_manager_app_icon);
            holder.nameText = (TextView) view.findViewById(R.id.tv_traffic_app_manager_app_name);
            holder.valueText = (TextView) view.findViewById(R.id.tv_traffic_app_manager_app_value);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_traffic_app_manager_app_amount);
            holder.gprsBox = (CheckBox) view.findViewById(R.id.cb_traffic_app_manager_app_gprs);
            holder.wifiBox = (CheckBox) view.findViewById(R.id.cb_traffic_app_manager_app_wifi);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // 应用图标
        Bitmap icon = ImageCache.loadBitmap(items.get(position).icon);
        // ImageCache can return null here; the launcher drawable is shown instead.
        if (icon == null) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        } else {
            holder.icon.setImageBitmap(icon);
        }
        // 应用程序名称
        holder.nameText.setText(items.get(position).label);
        // 消耗数据流量
        long appTrafficBytes = items.get(position).getTotalBytes();
        // Both checks matter: a totalTraffic of 0 would divide by zero, and a zero-byte app gets
        // no bar. Example: 250 KB of a 1000 KB total gives 250*100/1000 = 25.
        if (appTrafficBytes > 0 && totalTraffic > 0) {
            holder.valueText.setText(ByteFormatter.formatBytes(appTrafficBytes));
            holder.progressBar.setProgress((int) (appTrafficBytes * 100 / totalTraffic));
            // 显示流量
            holder.valueText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled row may still show an earlier entry's value and
            // bar.
            holder.valueText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // GPRS允许状态
        holder.gprsBox.setChecked(items.get(position).gprsEnabled);
        // WiFi允许状态
        holder.wifiBox.setChecked(items.get(position).wifiEnabled);
        // Row checkboxes are editable only when RootServiceManager.rootStatus is 1 or the user
        // accepted the fragment's root prompt (rootGranted).
        if (RootServiceManager.rootStatus == 1 || fragment.rootGranted) {
            holder.gprsBox.setEnabled(true);
            holder.wifiBox.setEnabled(true);
        } else {
            holder.gprsBox.setEnabled(false);
            holder.wifiBox.setEnabled(false);
        }
        // A new listener is built on each bind so it captures this row's position and holder;
        // setting it on a recycled view replaces the old one.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken so reloadTrafficData, the fragment's bulk threads and updateRunnable,
                // which use the same lock, cannot interleave with this change.
                fragment.lock.lock();
                try {
                    // The checkbox has already toggled when onClick runs, so isChecked is the new
                    // value; it goes to the entry and trafficManager, then to checkListener so the
                    // master GPRS box recomputes, and updateRunnable is queued on
                    // ThreadPoolManager.
                    switch (view.getId()) {
                        // GPRS开关
                        case R.id.cb_traffic_app_manager_app_gprs:
                            // 标识应用程序GPRS状态
                            items.get(position).gprsEnabled = holder.gprsBox.isChecked();
                            // 修改状态
                            fragment.trafficManager.setGprsEnabled(items.get(position).packageName, holder.gprsBox.isChecked());
                            // 检测状态改变
                            checkListener.onGprsStateChanged(holder.gprsBox.isChecked());
                            // 更新联网规则
                            ThreadPoolManager.getInstance().executeSingle(fragment.updateRunnable);
                            break;
                        // Same sequence for WiFi, using the WiFi flag, setter and listener
                        // callback.
                        case R.id.cb_traffic_app_manager_app_wifi:
                            // WiFi开关
                            items.get(position).wifiEnabled = holder.wifiBox.isChecked();
                            // 修改状态
                            fragment.trafficManager.setWifiEnabled(items.get(position).packageName, holder.wifiBox.isChecked());
                            // 检测状态改变
                            checkListener.onWifiStateChanged(holder.wifiBox.isChecked());
                            // 更新联网规则
                            ThreadPoolManager.getInstance().executeSingle(fragment.updateRunnable);
                            break;
                        default:
                            break;
                    }
                } finally {
                    // Released in finally so an exception in trafficManager or the listener cannot
                    // leave the lock held.
                    fragment.lock.unlock();
                }
            }
        };
        holder.gprsBox.setOnClickListener(listener);
        holder.wifiBox.setOnClickListener(listener);
        return view;
    }
}
