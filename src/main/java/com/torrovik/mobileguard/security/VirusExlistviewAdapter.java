/*
 * Expandable list of detected threats: one group per VirusInfoEntry showing its name, each with
 * exactly one child row showing its description. Rows are inflated once, their views are cached in
 * holder objects on the tag, and they are rebound on reuse. Ids are plain positions, and
 * hasStableIds reports false. The constructor also prepares a short linear slide animation for the
 * arrow, sized from the height argument.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

public class VirusExlistviewAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<VirusInfoEntry> list;

	private ExpandableListView lv;


	private int mWidth, mHeight;

	TranslateAnimation arrow_right_run ;

	public VirusExlistviewAdapter (Context context, List<VirusInfoEntry> list, ExpandableListView lv, int height, int width) {
		this.context = context;
		this.list = list;
		this.lv = lv;

		// mWidth receives the height argument and mHeight the width; only mWidth feeds the
		// animation distance.
		mWidth = height;
		mHeight = width;

		//===初始化特效：三角箭头右移===
		LinearInterpolator interpolator = new LinearInterpolator();// 不停顿
		// Slides right by mWidth / 41 pixels over 500 ms, so a height of 820 gives a 20-pixel
		// move.
		arrow_right_run = new TranslateAnimation(0, (float) (mWidth / 41.0), 0, 0);
		arrow_right_run.setDuration(500);
		arrow_right_run.setInterpolator(interpolator);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the description string, the same text getChildView shows.
		return list.get(groupPosition).virus_descpition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// There is one child per group, so the group position alone identifies the child.
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		VirusExlistviewAdapterViewHolderChild holder;
		if (view == null) {
			holder = new VirusExlistviewAdapterViewHolderChild(this);
			view = LayoutInflater.from(context).inflate(R.layout.virus_exlist_second_item, null);
			holder.virus_info_tv = (TextView) view.findViewById(R.id.virus_second_item_info);
			view.setTag(holder);
		} else {
			holder = (VirusExlistviewAdapterViewHolderChild) view.getTag();
		}
		// Reads the entry by group position; childPosition is always 0 here because each group has
		// one child.
		holder.virus_info_tv.setText(list.get(groupPosition).virus_descpition);

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one: the description row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// An empty list shows no groups; the list must not be null.
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		VirusExlistviewAdapterViewHolder holder;
		if(view==null){
			holder=new VirusExlistviewAdapterViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.virus_exlist_first_item, null);
			holder.app_icon = (ImageView) view.findViewById(R.id.virus_item_app_icon);
			holder.name_tv = (TextView) view.findViewById(R.id.virus_item_app_name);
			holder.arrow_right = (ImageView) view.findViewById(R.id.virus_item_arrow_right);
			holder.ignore_icon = (TextView) view.findViewById(R.id.virus_item_app_details);
			holder.uninstall_icon = (TextView) view.findViewById(R.id.virus_item_app_uninstall);
			view.setTag(holder);
		} else {
			holder = (VirusExlistviewAdapterViewHolder) view.getTag();
		}
		holder.name_tv.setText(list.get(groupPosition).name);

		holder.arrow_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int commentPosition) {
		// Description rows cannot be selected.
		return false;
	}

}
