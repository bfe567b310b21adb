/*
 * Restyles the three tab titles whenever the pager selects a page. The selected tab gets the
 * focused text color and background, and the other two get the unfocused ones. Positions 0, 1 and
 * 2 map to the app, apk and download tabs, all reached through static accessors on the activity.
 * The previous page is kept in currentIndex, and a tab is restyled only when the new page differs
 * from it.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	private int currentIndex;
	final SoftWareManagerActivity activity;

	public TabPageChangeListener(SoftWareManagerActivity activity) {
		this.activity = activity;
		// Starts at 0, the first page. Selecting page 0 at the start therefore restyles nothing
		// and leaves whatever styling the tabs already have.
		this.currentIndex = 0;
	}

	/**
	 * Scroll progress is ignored; styling changes only when a page is selected.
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// In each case both branches set the same styling, so the result depends only on the new
		// position. For example, moving from 2 to 0 focuses the app tab and unfocuses the apk and
		// download tabs.
		switch (position) {
		case 0:
			// Text color and background are set on all three tabs, so no style from the previous
			// page survives.
			if (this.currentIndex == 1) {
				SoftWareManagerActivity.getSoftAppTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_focused_color));
				SoftWareManagerActivity.getSoftApkTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getDownloadTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_focused);
				SoftWareManagerActivity.getSoftApkTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getDownloadTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
			} else if (this.currentIndex == 2) {
				SoftWareManagerActivity.getSoftAppTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_focused_color));
				SoftWareManagerActivity.getSoftApkTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getDownloadTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_focused);
				SoftWareManagerActivity.getSoftApkTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getDownloadTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
			}
			break;
		case 1:
			// Position 1 focuses the apk tab and unfocuses the app and download tabs, whether the
			// pager comes from page 0 or page 2.
			if (this.currentIndex == 0) {
				SoftWareManagerActivity.getSoftApkTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_focused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getDownloadTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getSoftApkTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_focused);
				SoftWareManagerActivity.getDownloadTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
			} else if (this.currentIndex == 2) {
				SoftWareManagerActivity.getSoftApkTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_focused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getDownloadTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getSoftApkTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_focused);
				SoftWareManagerActivity.getDownloadTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
			}
			break;
		case 2:
			//从第一页到第三页
			if (this.currentIndex == 0) {
				SoftWareManagerActivity.getSoftAppTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getSoftApkTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getDownloadTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_focused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getSoftApkTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getDownloadTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_focused);
			} else if (this.currentIndex == 1) {
				SoftWareManagerActivity.getSoftAppTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getSoftApkTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_unfocused_color));
				SoftWareManagerActivity.getDownloadTab(this.activity).setTextColor(
						this.activity.getResources().getColor(R.color.text_focused_color));
				SoftWareManagerActivity.getSoftAppTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getSoftApkTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
				SoftWareManagerActivity.getDownloadTab(this.activity)
						.setBackgroundResource(R.drawable.fragment_title_bg_focused);
			}
			break;
		}
		// currentIndex is updated only after the switch, so the checks above compare against the
		// page shown before this selection. A position outside 0 to 2 restyles nothing but still
		// becomes the stored index.
		this.currentIndex = position;
		LogUtil.error("devuser", "currentIndex" + this.currentIndex);
	}
}
