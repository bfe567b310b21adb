/*
 * Binds a list of InstallAppEntry records to rows that each show an icon, a name and an uninstall
 * button, and passes uninstall taps to an AdapterListener. For each row, getView reloads the icon
 * and label from the PackageManager. It reads the APK archive for non-empty paths outside /system
 * and /data, and looks up the installed package otherwise. The results are stored back on the
 * entry as a soft-referenced drawable and a name. The listener and the uninstall-visibility flag
 * are set through setters and are read each time a row is bound.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.List;

import unnamed.AdapterListener;

public class VirusFakeListViewAdapter extends BaseAdapter {
	private Context c;
	private PackageManager pm;
	List<InstallAppEntry> list;
  	AdapterListener listener;
	// 是否显示卸载按钮
	private Boolean uninstall_icon_visibility = true;
	// 软引用队列
	private ReferenceQueue<Drawable> tempSoftRefQueue;

	/**
	 * The list is kept by reference, so changes the caller makes to it appear in the rows once
	 * notifyDataSetChanged is called.
	 */
	public VirusFakeListViewAdapter(Context context, List<InstallAppEntry> list) {
		this.c = context;
		this.list = list;
		pm = c.getPackageManager();
		// 初始化数据
		tempSoftRefQueue = new ReferenceQueue<Drawable>();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id names a different entry after the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated only when the ListView has no recycled view to offer; recycled
		// rows carry their ViewHolder in the tag, which avoids repeating findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.virus_fake_list_item, null);
			//应用图标
			holder.app_icon = (ImageView) convertView.findViewById(R.id.virus_fake_item_app_icon);
			//应用名称
			holder.name_tv = (TextView) convertView.findViewById(R.id.virus_fake_item_app_name);
			//卸载按钮
			holder.uninstall_icon = (TextView) convertView.findViewById(R.id.virus_fake_item_app_uninstall);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		InstallAppEntry appEntry = list.get(position);

		//首先取出应用的安装路径，根据不同的路径来区分是系统应用，还是Sdcard应用
		if (!TextUtils.isEmpty(appEntry.apkPath) && !appEntry.apkPath.startsWith("/system") && !appEntry.apkPath.startsWith("/data")) {
			// sdcard上的应用
			PackageInfo packinfo = pm.getPackageArchiveInfo(appEntry.apkPath, PackageManager.GET_META_DATA);
			// getPackageArchiveInfo gives null for an archive it cannot parse, and the entry then
			// keeps whatever icon and name it already had.
			if (packinfo != null && packinfo.applicationInfo != null) {
				ApplicationInfo appInfo = packinfo.applicationInfo;
				// Pointing publicSourceDir at the archive path lets loadIcon and
				// getApplicationLabel find the resources of an APK that is not installed.
				appInfo.publicSourceDir = appEntry.apkPath;
				// The soft reference lets the system reclaim the icon under memory pressure;
				// getView loads it again on the next bind.
				appEntry.softDrawable = new SoftReference<Drawable>(appInfo.loadIcon(pm), tempSoftRefQueue);
				// 应用的名称
				appEntry.app_Name = String.format(c.getString(R.string.phonevirus_scan_sdcard_app_name), pm.getApplicationLabel(appInfo).toString());
			}
		} else {
			// 系统应用,使用系统接口直接获取
			try {
				PackageInfo packageInfo = null;
				// An empty path or one under /system or /data is looked up by package name; if the
				// package is not installed, NameNotFoundException leaves the entry's old icon and
				// name in place.
				packageInfo = pm.getPackageInfo(appEntry.package_Name, PackageManager.GET_META_DATA);
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				appEntry.softDrawable = new SoftReference<Drawable>(pm.getApplicationIcon(appEntry.package_Name),tempSoftRefQueue);
				appEntry.app_Name = pm.getApplicationLabel(appInfo).toString();
			} catch (NameNotFoundException e) {

				e.printStackTrace();
			}

		}
		holder.name_tv.setText(appEntry.app_Name);
		// The reference may be unset or already cleared, and in both cases the image is set to
		// null.
		holder.app_icon.setImageDrawable(appEntry.softDrawable != null ? appEntry.softDrawable.get() : null);

		//是否显示卸载应用
		if(!uninstall_icon_visibility){
			holder.uninstall_icon.setVisibility(View.GONE);
		}else{
			// The click looks up the entry at this position when it fires, not when the row was
			// bound.
			holder.uninstall_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onAdapterViewClick(R.id.virus_fake_item_app_uninstall, list.get(position));
					}
				}
			});
		}


		return convertView;
	}

	/**
	 * Holds the child views of one row so that recycled rows can reuse them.
	 */
	class ViewHolder {
		ImageView app_icon;
		TextView name_tv;
		TextView uninstall_icon;

	};
	//设置监听器
	public void setAdapterListener(AdapterListener adapterListener) {
		this.listener = adapterListener;
	}
	/**设置是否显示卸载按钮     
	  * @param uninstall_icon_visibility 
	  */
	public void setUninstallVisibility(boolean uninstall_icon_visibility){
		// The flag is read in getView, so it applies to rows bound after this call.
		this.uninstall_icon_visibility =  uninstall_icon_visibility;
	}

}
