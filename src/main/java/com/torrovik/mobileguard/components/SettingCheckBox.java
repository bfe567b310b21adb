/*
 * Builds a settings row by inflating a layout into itself: a title, an optional content line, and
 * either a checkbox or a right-hand image. The constructor reads four resource ids from the custom
 * attribute set and uses them to pick the row's mode and texts, with -1 marking an unset attribute
 * throughout. After that, the public methods act only on the child views found during inflation.
 * The checkbox state and the texts therefore live in those children, not in fields of this class.
 */
package com.torrovik.mobileguard.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.StyleableIds;

/**
 * 自定义的CheckBox
 */

public class SettingCheckBox extends LinearLayout {

	private LinearLayout ll_main_bg;

	/** 设置条目的标题 */
	private TextView tv_item_info;

	/** 设置条目的内容 */
	private TextView tv_item_content;

	/** CheckBox */
	private CheckBox checkbox_check;

	/** 设置条目右边的图标 */
	private ImageView child_img_right;

	/** 设置条目标题的资源Id,用来动态设置标题 */
	int itemText;

	/** 设置条目内容的资源Id,用来动态设置内容 */
	int contentText;

	/** 设置条目右边图片，判断复合控件的布局 */
	int rightDraw;
	/** CheckBox的背景图 */
	int drawablebg;
	

	public SettingCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Passing this as the root attaches the inflated children to this LinearLayout, so the
		// findViewById calls below, made on this view, can find them; they must come after this
		// line.
		LayoutInflater.from(context).inflate(R.layout.setting_checkbox_view,	this);
		// 1. 把孩子定义好

		checkbox_check = (CheckBox) findViewById(R.id.checkbox_check);

		ll_main_bg=(LinearLayout) findViewById(R.id.ll_main_bg);

		tv_item_info = (TextView) findViewById(R.id.tv_item_info);

		tv_item_content = (TextView) findViewById(R.id.tv_item_content);

		child_img_right = (ImageView) findViewById(R.id.child_img_right);

		// 2. 动态刷新孩子

		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,StyleableIds.PanelAttrs);

	    // Indexes 0, 1, 2 and 4 of the attribute array are read; the -1 default lets each later
	    // branch tell an unset attribute from a real resource id.
	    rightDraw=styledAttributes.getResourceId(0, -1);
		
		itemText = styledAttributes.getResourceId(1, -1);

		contentText = styledAttributes.getResourceId(2, -1);
		
		drawablebg=styledAttributes.getResourceId(4, -1);
		// The TypedArray is recycled only after every index has been read, so no reads may follow
		// this line.
		styledAttributes.recycle();
		
		//根据背景图适配CheckBox的宽度
		if(drawablebg!=-1){
				// The width comes from the checkbox_off drawable, not from the resource id in
				// drawablebg, whose value only decides whether to resize.
				checkbox_check.setWidth(context.getResources().getDrawable(R.drawable.checkbox_off).getIntrinsicWidth());
		}
		
		if (itemText != -1) {
			tv_item_info.setText(itemText);
		} else {
			tv_item_info.setText(R.string.input_item_info);
		}

		if (contentText != -1) {
			tv_item_content.setVisibility(View.VISIBLE);
			tv_item_content.setText(contentText);
		} else {
			tv_item_content.setVisibility(View.GONE);
		}
		
		// A set right image switches the row to image mode: selector background, image shown,
		// checkbox hidden. getChecked, setChecked and toggle still act on the hidden checkbox.
		if (rightDraw != -1) {
			ll_main_bg.setBackgroundResource(R.drawable.selecter_setting_checkbox_item);
			child_img_right.setVisibility(View.VISIBLE);
			checkbox_check.setVisibility(View.GONE);
		}else{
			ll_main_bg.setBackgroundResource(R.color.checkbox_item_unclick_color);
			child_img_right.setVisibility(View.GONE);
			checkbox_check.setVisibility(View.VISIBLE);
		}

	}
	/**
	 *  设置复合条目的标题
	 * @param content
	 */
	public void setItemText(String content){
		tv_item_info.setText(content);
	}
	/**
	 * 返回CheckBox的值
	 * @return
	 */
	public boolean getChecked(){
		return checkbox_check.isChecked();
	}
	
	/**
	 * 设置CheckBox为选中或非选中 
	 * @param check
	 * @return
	 */
	public boolean setChecked(boolean check){
		checkbox_check.setChecked(check);
		// Returns the argument, not a value read back from the checkbox.
		return check;
	}
	/**
	 * 切换CheckBox的选中状态
	 */
	public void toggle(){
		checkbox_check.toggle();
	}
	 /*
	  *隐藏条目内容说明
	  */
	 public void hideContentDescription(){
		 tv_item_content.setVisibility(View.GONE);
	 }
	
	/**
	 * Takes a String, so it overloads View.setContentDescription(CharSequence) rather than
	 * overriding it; it shows the content line if hidden and then sets its text.
	 */
	public void setContentDescription(String info){
		if(tv_item_content.getVisibility()==View.GONE){
			tv_item_content.setVisibility(View.VISIBLE);
		}
		tv_item_content.setText(info);
	}
	 
}
