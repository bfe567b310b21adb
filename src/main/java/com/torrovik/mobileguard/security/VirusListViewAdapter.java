/*
 * Binds virus scan results to list rows that show an app's icon and name, plus an expandable area
 * with a description, a details button and an uninstall button. Each bind reloads the icon and
 * label from the PackageManager and caches them on the InstallAppEntry. The entry's showMore and
 * showVirusDetail flags decide which parts of the row are visible. Tapping the details button
 * fetches the virus description from a remote service when none is stored, writes it onto the
 * entry and calls notifyDataSetChanged so the row is redrawn. Uninstall taps are passed to the
 * AdapterListener set through setAdapterListener.
 */
package com.torrovik.mobileguard.security;

import android.app.ProgressDialog;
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
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterListener;
import unnamed.NetworkClient;
import unnamed.NumberRequestBuilder;
import unnamed.RequestParams;
import unnamed.JsonResponseHandler;
import unnamed.VirusDbResponseParser;

public class VirusListViewAdapter extends BaseAdapter {
	Context c;
	// PackageManager分装了大部分的管理机制，例如获取当前手机上已安装的程序列表等...
	private PackageManager pm;
	// 需要现实的数据集
	List<InstallAppEntry> list;
	// 已经安装的数据集合（用于显示列表时使用）
	List<InstallAppEntry> list_show;
	AdapterListener listener;
	
	/**
	 * Set in the constructor to 12/43 of the window width; for example, 1080 px gives about 301.4
	 * px. It is the slide distance for both animations.
	 */
	private float run_width;	// Item卸载按钮需要滑动的宽度
	// 位移动画
	TranslateAnimation virus_item_icons_right;
	TranslateAnimation virus_item_icons_left;
	// 软引用队列
	private ReferenceQueue<Drawable> tempSoftRefQueue;
	// 进度对话框
	ProgressDialog pd;

	public VirusListViewAdapter(Context context, List<InstallAppEntry> list, int windowWidth, int windowHeight) {
		this.c = context;
		// 初始化对话框
    	pd = new ProgressDialog(c);
		pd.setMessage("正在加载...");
		// Being cancelable lets the user close the dialog with Back while a details request is
		// still pending; the network callback dismisses it again later.
		pd.setCancelable(true);
		this.list = list;
		// 计算卸载移动的距离
		run_width = (float) (windowWidth / 43.0 * 12.0);
		// list_show and list name the same object, so getCount and getItem match the rows getView
		// draws. run_width is already set at this point, which initAnimation needs because it
		// builds both animations from that value.
		list_show = list;
		// 初始化动画
		initAnimation();
		pm = c.getPackageManager();
		// 初始化数据
		tempSoftRefQueue = new ReferenceQueue<Drawable>();
	}

	/**
	 * virus_item_icons_right slides from 0 to run_width along x over 500 ms at a constant rate,
	 * and fill-after keeps the view at its end position. virus_item_icons_left is the reverse
	 * slide, from run_width back to 0.
	 */
	private void initAnimation() {
		LinearInterpolator interpolator = new LinearInterpolator();
		// 以下动画平移为向左向右两次动画
		virus_item_icons_right = new TranslateAnimation(0.0F, run_width, 0.0F, 0.0F);
		virus_item_icons_right.setDuration(500);
		// 设置线性插值器
		virus_item_icons_right.setInterpolator(interpolator);
		virus_item_icons_right.setFillAfter(true);
		virus_item_icons_left = new TranslateAnimation(run_width, 0.0F, 0.0F, 0.0F);
		virus_item_icons_right.setDuration(500);
		// 设置线性插值器
		virus_item_icons_right.setInterpolator(interpolator);
		virus_item_icons_right.setFillAfter(true);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates a new row only when there is no recycled view; otherwise it reuses the
		// ViewHolder stored in the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.virus_exlist_first_item, null);
			// 应用图标
			holder.app_icon = (ImageView) convertView.findViewById(R.id.virus_item_app_icon);
			// 应用名称
			holder.name_tv = (TextView) convertView.findViewById(R.id.virus_item_app_name);
			// 箭头
			holder.arrow_right = (ImageView) convertView.findViewById(R.id.virus_item_arrow_right);
			// 更多信息
			holder.details_icon = (TextView) convertView.findViewById(R.id.virus_item_app_details);
			// 卸载按钮
			holder.uninstall_icon = (TextView) convertView.findViewById(R.id.virus_item_app_uninstall);
			// 木马病毒的第二项描述信息
			holder.virus_info_tv = (TextView) convertView.findViewById(R.id.virus_second_item_info);
			// 更多信息与卸载按钮的整体
			holder.virus_item_icons = (LinearLayout) convertView.findViewById(R.id.virus_item_icons);
			// 木马病毒的下第二项描述信息的整体
			holder.virus_descpition_below = (LinearLayout) convertView.findViewById(R.id.virus_descpition_below);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final InstallAppEntry appEntry = list_show.get(position);

		// 首先取出应用的安装路径，根据不同的路径来区分是系统应用，还是Sdcard应用
		if (!TextUtils.isEmpty(appEntry.apkPath) && !appEntry.apkPath.startsWith("/system") && !appEntry.apkPath.startsWith("/data")) {
			// Sdcard上的应用
			PackageInfo packinfo = pm.getPackageArchiveInfo(appEntry.apkPath, PackageManager.GET_META_DATA);
			// When the archive cannot be parsed, the default activity icon is used and the entry's
			// name is left unchanged.
			if (packinfo == null) {
				appEntry.softDrawable = new SoftReference<Drawable>(pm.getDefaultActivityIcon(), tempSoftRefQueue);
			} else {
			ApplicationInfo appInfo = packinfo.applicationInfo;
			// Pointing publicSourceDir at the archive lets loadIcon and getApplicationLabel read
			// the resources of an APK that is not installed.
			appInfo.publicSourceDir = appEntry.apkPath;
			appEntry.softDrawable = new SoftReference<Drawable>(appInfo.loadIcon(pm), tempSoftRefQueue);
			// 应用的名称
			appEntry.app_Name = String.format(c.getString(R.string.phonevirus_scan_sdcard_app_name), pm.getApplicationLabel(appInfo).toString());
			}
		} else {
			// 系统应用
			try {
				PackageInfo packageInfo = null;
				// A package that is not installed throws NameNotFoundException, which leaves the
				// entry's cached icon and name unchanged.
				packageInfo = pm.getPackageInfo(appEntry.package_Name, PackageManager.GET_META_DATA);
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				appEntry.softDrawable = new SoftReference<Drawable>(pm.getApplicationIcon(appEntry.package_Name), tempSoftRefQueue);
				appEntry.app_Name = pm.getApplicationLabel(appInfo).toString();
			} catch (NameNotFoundException e) {

				e.printStackTrace();
			}

		}
		// 根据缓存的名称填充一次性展示出来的框
		holder.name_tv.setText(appEntry.app_Name);
		holder.app_icon.setImageDrawable(appEntry.softDrawable != null ? appEntry.softDrawable.get() : null);
		// 设置病毒的说明信息
		holder.virus_info_tv.setText(list_show.get(position).virusDetail);

		// Visibility is reset on every bind because a recycled row still shows the state of the
		// entry it displayed before. Collapsed rows show only the arrow; expanded rows show the
		// details and uninstall buttons.
		if (appEntry.showMore) {
			holder.arrow_right.setVisibility(View.GONE);
			holder.uninstall_icon.setVisibility(View.VISIBLE);
			holder.details_icon.setVisibility(View.VISIBLE);
		} else {
			holder.arrow_right.setVisibility(View.VISIBLE);
			holder.uninstall_icon.setVisibility(View.GONE);
			holder.details_icon.setVisibility(View.GONE);
		}

		if (appEntry.showVirusDetail) {
			holder.virus_descpition_below.setVisibility(View.VISIBLE);

		} else {
			holder.virus_descpition_below.setVisibility(View.GONE);

		}
		
		// 设置"说明"按钮的监听器
		holder.details_icon.setOnClickListener(new OnClickListener() {
			// The listener's own copy of the entry's detail; it is refreshed on each click and
			// updated by the network callbacks.
			String virusDetail = "";
			@Override
			public void onClick(View v) {
				virusDetail = list_show.get(position).virusDetail;
				// A request is made when the stored detail is empty or still holds the failure
				// text that onFailure writes below, so a failed lookup is retried on the next tap.
				if(TextUtils.isEmpty(virusDetail) || "".equals(virusDetail) || "网络错误，请检查网络".equals(virusDetail)){
					pd.show();
					// 没有本地的扫描数据，从网络获取
					NetworkClient client = NetworkClient.getInstance();
					Context context = c;
					String appMd5 = list_show.get(position).virus_Md5;
					JsonResponseHandler callback = new JsonResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							list_show.get(position).virusDetail = "网络错误，请检查网络";
							virusDetail = "网络错误，请检查网络";
							// Rebinding the rows makes virus_info_tv show the failure text.
							notifyDataSetChanged();
							pd.dismiss();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// 当联网查询成功的时候，显示出
							try {
								// Only the first parsed entry is used, since the request carries a
								// single MD5. An empty result or a parse error lands in the catch,
								// which stores the not-found text instead.
								List<InstallAppEntry> result = VirusDbResponseParser.parseInstallAppEntries(content);
								list_show.get(position).virusDetail = result.get(0).virusDetail;
								virusDetail = list_show.get(position).virusDetail;
								notifyDataSetChanged();
								pd.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
								list_show.get(position).virusDetail = "未查询到该病毒相关详情。";
								notifyDataSetChanged();
								pd.dismiss();
							}
						}
					};
					try {
						List<String> list = new ArrayList<String>();
						list.add(appMd5);
						// The request JSON is built from a one-element list holding this entry's
						// MD5.
						String jsonStringAndroid = NumberRequestBuilder.buildRequestJson(context, list);
						RequestParams params = new RequestParams();
						params.put("jsonStringAndroid", jsonStringAndroid);
						// The callback, not this method, stores the result and dismisses the
						// progress dialog.
						client.httpClient.post("http://cloud.example:10453/CallManager2.0/Cloud/getAndroidResult", params, callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The description area opens at once with the stored text, and
				// notifyDataSetChanged refreshes it when a callback stores a new result.
				list_show.get(position).showVirusDetail = true;
				holder.virus_descpition_below.setVisibility(View.VISIBLE);
			}
		});

		// 设置卸载图标监听器
		holder.uninstall_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The entry is looked up at this position when the tap happens.
					listener.onAdapterViewClick(R.id.virus_item_app_uninstall, list_show.get(position));
				}
			}
		});
		holder.arrow_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding updates the views here at once; collapsing only flips the flag, and
				// the collapsed state appears the next time getView binds the row.
				if (!appEntry.showMore) {
					holder.arrow_right.setVisibility(View.GONE);
					holder.uninstall_icon.setVisibility(View.VISIBLE);
					holder.details_icon.setVisibility(View.VISIBLE);
				}
				appEntry.showMore = !appEntry.showMore;
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows can skip findViewById.
	 */
	class ViewHolder {
		ImageView app_icon;
		ImageView arrow_right;
		TextView name_tv;
		TextView virus_info_tv;
		TextView details_icon;
		TextView uninstall_icon;
		LinearLayout virus_item_icons;
		LinearLayout virus_descpition_below;
	};

	// 设置监听器
	public void setAdapterListener(AdapterListener adapterListener) {
		this.listener = adapterListener;
	}

}
