/*
 * Builds a custom-styled dialog from one layout and exposes its title, message, content area,
 * three buttons, plain and single-choice lists and an optional progress section for callers to
 * fill in. Every constructor chains to the context-only one, which sets the content view and looks
 * up the child views the other methods use. Callers then switch the dialog into a mode. setItems
 * hides the content and shows the plain list, while setSingleChoiceItems hides the scroll view and
 * shows the single-choice list. enableMsgProgressBar inflates the progress widgets that both
 * setProgress methods write to. The methods that take a button id ignore any id other than the
 * three buttons.
 */
package com.torrovik.mobileguard.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

/**
 * 自定义对话框生成工厂 dialog_factory
 * 
 */
public class DialogFactory extends Dialog {
	/**
	 * Aliases for the three button ids, passed as resId to the setButton methods: OK is the left
	 * button, CANCEL the middle one and DEFAULT the right one.
	 */
	public static final int		ID_BTN_CANCEL	= R.id.btn_middle;
	public static final int		ID_BTN_DEFAULT	= R.id.btn_right;
	public static final int		ID_BTN_OK		= R.id.btn_left;
	/**
	 * Replaced by each setItems or setSingleChoiceItems call, so only the latest list's adapter is
	 * kept here.
	 */
	private ArrayAdapter		adapter;
	/**
	 * These four progress widgets stay null until enableMsgProgressBar inflates the stub, so
	 * neither setProgress method may run before it.
	 */
	public TextView				mFraction;
	public ProgressBar			mProgress;
	public TextView				mProgressPercent;
	public TextView				mTickText;
	public ImageView			mTitleIcon;
	public Context				mContext;
	public LayoutInflater		mInflater;
	public LinearLayout			mContents;						
	public Button				mBtnOK;						
	public Button				mBtnCancel;
	public Button				mBtnDefault;					
	public View					mDivider;						
	public LinearLayout			mBtnsBar;
	public TextView				mTitle;
	public TextView				mMsg;

	public LinearLayout			mDialog_list_item;
	public LinearLayout			mDialog_title_bar;
	public LinearLayout			mContent;
	public LinearLayout			mListItem;
	/**
	 * Both lists are looked up in the base constructor; getCheckedItemPosition, getListView and
	 * getOnlyListView use singleListView whenever it is non-null and otherwise fall back to
	 * listView.
	 */
	private ListView			listView;
	private ListView			singleListView;
	public ScrollView			mScrollView;
	public LinearLayout			mDialog_single_list_item;

	/**
	 * 构造器，提供自定义dialog创建的弹窗， dialog_factory布局文件 title为资源文件的id
	 */
	public DialogFactory(Context context, int title) {
		this(context);
		// A resource id of 0 or less keeps whatever title the layout already shows.
		if (title > 0) {
			setTitle(title);
		}
	}

	/**
	 * 构造器，提供自定义dialog创建的弹窗， dialog_factory布局文件 title和msg都是字符
	 
	 */
	public DialogFactory(Context context, CharSequence title, CharSequence msg) {
		this(context);
		// Unlike the title-only constructor, this one passes a null title straight to setTitle
		// instead of hiding the title bar.
		setTitle(title);
		setMsg(msg);
	}

	/**
	 * 构造器，提供自定义dialog创建的弹窗， dialog_factory布局文件
	 
	 */
	public DialogFactory(Context context, CharSequence title) {
		this(context);
		if (title != null) {
			setTitle(title);
		} else {
			// A null title hides the whole title bar rather than showing an empty title.
			mDialog_title_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * 构造器，提供自定义dialog创建的弹窗， dialog_factory布局文件 title和msg都是资源文件的id
	 
	 */
	public DialogFactory(Context context, int title, int msg) {
		this(context);
		if (title > 0) {
			setTitle(title);
		}
		if (msg > 0) {
			setMsg(msg);
		}
	}

	/**
	 * 基本构造器，dialog_factory布局文件
	 
	 */
	public DialogFactory(Context context) {
		// setContentView has to run before every findViewById below, because each lookup searches
		// the dialog_factory layout.
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_factory);
		mContext = context;
		mInflater = getLayoutInflater();
		mTitle = (TextView) findViewById(R.id.dialog_factory_title);
		mMsg = (TextView) findViewById(R.id.dialog_factory_msg);

		mContents = (LinearLayout) findViewById(R.id.dialog_factory_content);

		mBtnOK = (Button) findViewById(R.id.btn_left);
		mBtnCancel = (Button) findViewById(R.id.btn_middle);
		mBtnDefault = (Button) findViewById(R.id.btn_right);

		mDivider = mInflater.inflate(R.layout.divider, null);
		mBtnsBar = (LinearLayout) findViewById(R.id.btns_bar);
		listView = (ListView) findViewById(R.id.listview);
		// dialog_list_item is fetched twice, so mDialog_list_item and mListItem refer to the same
		// view.
		mDialog_list_item = (LinearLayout) findViewById(R.id.dialog_list_item);
		mDialog_title_bar = (LinearLayout) findViewById(R.id.dialog_title_bar);
		mContent = (LinearLayout) findViewById(R.id.dialog_content);
		mListItem = (LinearLayout) findViewById(R.id.dialog_list_item);

		mScrollView = (ScrollView) findViewById(R.id.scrollview);

		mDialog_single_list_item = (LinearLayout) findViewById(R.id.dialog_single_list_item);
		singleListView = (ListView) findViewById(R.id.single_listview);
		
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 添加分割线view到mContents里面
	 
	 */
	public View addDivider() {
		// Because mContents is given as the parent, the inflater attaches the divider to it and
		// returns mContents, not the divider view.
		return mInflater.inflate(R.layout.divider, mContents);
	}

	/**
	 * 从一个布局文件inflate一个view
	 * 
	 * @param resId
	 */
	public View addView(int resId) {
		// Inflated with no parent and then swapped in for everything mContents held, so the
		// content area shows only this view.
		View view = mInflater.inflate(resId, null);
		mContents.removeAllViews();
		mContents.addView(view);
		return view;
	}

	/**
	 * 添加一个View到mContents里面
	 * 
	 * @param view
	 */
	public void addView(View view) {
		mContents.removeAllViews();
		mContents.addView(view);
	}

	/**
	 * 显示进度条，因为是view stub,所以需要inflate一下才能显示，默认为隐藏
	 */
	public void enableMsgProgressBar() {
		// A ViewStub replaces itself when inflated, so on a second call findViewById returns null;
		// call this at most once per dialog.
		ViewStub vs = (ViewStub) findViewById(R.id.dialog_factory_progressbar);
		View msgView = vs.inflate();

		mProgress = (ProgressBar) msgView.findViewById(R.id.progress1);
		mTickText = (TextView) msgView.findViewById(R.id.isCleaning);
		mProgressPercent = (TextView) msgView.findViewById(R.id.progressPercent);
		mFraction = (TextView) msgView.findViewById(R.id.cleanedCount);
	}

	public int getCheckedItemPosition() {
		if (singleListView != null) {
			return singleListView.getCheckedItemPosition();
		}
		return listView.getCheckedItemPosition();
	}

	public ListView getListView() {
		if (singleListView != null)
			return singleListView;
		else
			return listView;
	}

	/***
	 * 只属于ListView的Dialog
	 */
	public ListView getOnlyListView() {
		// Hides the free-form content area and reveals the container of whichever list getListView
		// would return.
		mContents.setVisibility(View.GONE);
		if (singleListView != null) {
			mDialog_single_list_item.setVisibility(View.VISIBLE);
			return singleListView;
		} else {
			mDialog_list_item.setVisibility(View.VISIBLE);
			return listView;
		}
	}

	/**
	 * 隐藏消息View
	 */
	public void hideMsgView() {
		mMsg.setVisibility(View.GONE);
	}


	/**
	 * 设置所有的按钮，让其隐藏
	 */
	public void setAllButtonGone() {
		mBtnOK.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.GONE);
		mBtnDefault.setVisibility(View.GONE);
	}

	/**
	 * 根据resid设置按钮的颜色
	 */
	public void setButtonColor(int resId, int color) {
		// Ids other than the three buttons fall through with no effect; the other setButton
		// methods switch the same way.
		switch (resId) {
		case R.id.btn_left:
			mBtnOK.setBackgroundColor(color);
			break;
		case R.id.btn_middle:
			mBtnCancel.setBackgroundColor(color);
			break;
		case R.id.btn_right:
			mBtnDefault.setBackgroundColor(color);
			break;
		}
	}

	/**
	 * 设置按钮的监听器
	 */
	public void setButtonOnClickListener(int resId, android.view.View.OnClickListener clickListener) {
		switch (resId) {
		case R.id.btn_left:
			mBtnOK.setOnClickListener(clickListener);
			break;
		case R.id.btn_middle:
			mBtnCancel.setOnClickListener(clickListener);
			break;
		case R.id.btn_right:
			mBtnDefault.setOnClickListener(clickListener);
			break;
		}
	}

	/**
	 * 根据resid中设置按钮所显示的文字
	 */
	public void setButtonText(int resId, int rStringId) {
		switch (resId) {
		case R.id.btn_left:
			mBtnOK.setText(rStringId);
			break;
		case R.id.btn_middle:
			mBtnCancel.setText(rStringId);
			break;
		case R.id.btn_right:
			mBtnDefault.setText(rStringId);
			break;
		}
	}

	/**
	 * 根据resid中设置按钮所显示的文字
	 */
	public void setButtonText(int resId, CharSequence text) {
		switch (resId) {
		case R.id.btn_left:
			mBtnOK.setText(text);
			break;
		case R.id.btn_middle:
			mBtnCancel.setText(text);
			break;
		case R.id.btn_right:
			mBtnDefault.setText(text);
			break;
		}
	}

	/**
	 * 根据resid设置按钮的可见性
	 */
	public void setButtonVisibility(int resId, boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;

		switch (resId) {
		case R.id.btn_left:
			mBtnOK.setVisibility(visibility);
			break;
		case R.id.btn_middle:
			mBtnCancel.setVisibility(visibility);
			break;
		case R.id.btn_right:
			mBtnDefault.setVisibility(visibility);
			// Showing the right button also turns the middle button's text white; hiding it leaves
			// that color unchanged.
			if (visibility == View.VISIBLE) {
				mBtnCancel.setTextColor(Color.parseColor("#ffffff"));
			}
			break;
		}
	}

	/**
	 * 设置内容部分的高度
	 */
	public void setContentHeight(int height) {
		// 先取mContents的父容器，
		// 然后得到Layout param，更改了后再set下去。
		View scroller = (View) mContents.getParent();
		ViewGroup.LayoutParams lp = scroller.getLayoutParams();
		lp.height = height;
		scroller.setLayoutParams(lp);
	}

	/**
	 * 设置列表项及其项目点击监听器
	 */
	public void setItems(int rArrayId, AdapterView.OnItemClickListener clickListener) {
		// The string array is read through the mContent view's resources; an unknown array id
		// throws Resources.NotFoundException.
		String[] items = mContent.getResources().getStringArray(rArrayId);

		// Switches from the content section to the plain list section; the String[] overload below
		// makes the same switch.
		mContent.setVisibility(View.GONE);
		mListItem.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview);

		// ArrayAdapter binds each string to the TextView in universal_dialog_list_item, and a
		// click on row i reports position i to clickListener.
		adapter = new ArrayAdapter(mContext, R.layout.universal_dialog_list_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
	}

	/**
	 * 设置列表项及其项目点击监听器
	 */
	public void setItems(String[] items, AdapterView.OnItemClickListener clickListener) {
		mContent.setVisibility(View.GONE);
		mListItem.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview);

		adapter = new ArrayAdapter(mContext, R.layout.universal_dialog_list_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);

	}

	/**
	 * 设置消息部分的内容
	 * 
	 * @param rStringId
	 *            字符串的资源id
	 */
	public void setMsg(int rStringId) {
		mMsg.setText(rStringId);
	}

	/**
	 * 设置消息部分的内容
	 * 
	 * @param msg
	 *            字符串内容
	 */
	public void setMsg(CharSequence msg) {
		mMsg.setText(msg);
	}

	/**
	 * 设置进度条的当前进度
	 * 
	 * @param position
	 *            进度条的当前进度值
	 */
	public void setProgress(int position) {
		mProgress.setProgress(position);
	}

	/**
	 * 设置进度条，并显示百分比的数字
	 * 
	 * @param position
	 *            进度条的当前进度值
	 */
	public void setProgress(int position, String isCleaning, String cleanedCount) {
		mProgress.setProgress(position);
		mTickText.setText(isCleaning);
		// The percent label shows position as is, so 42 becomes "42%" whatever the bar's maximum
		// is.
		mProgressPercent.setText(position + "%");
		mFraction.setText(cleanedCount);

	}

	/**
	 * 设置单选列表
	 
	 */
	public void setSingleChoiceItems(String[] items, int checkedIndex, AdapterView.OnItemClickListener clickListener) {
		// Hides mScrollView rather than mContent, then shows the single-choice container.
		mScrollView.setVisibility(View.GONE);
		mDialog_single_list_item.setVisibility(View.VISIBLE);

		singleListView = (ListView) findViewById(R.id.single_listview);
		adapter = new ArrayAdapter<String>(mContext, R.layout.single_choice_item, items);
		singleListView.setAdapter(adapter);
		// Single choice mode lets setItemChecked mark one row and lets getCheckedItemPosition
		// report it later.
		singleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		if (clickListener != null) {
			singleListView.setOnItemClickListener(clickListener);
		}
		// A negative index leaves every row unchecked, so getCheckedItemPosition returns
		// ListView.INVALID_POSITION until the user taps a row.
		if (checkedIndex >= 0) {
			singleListView.setItemChecked(checkedIndex, true);
		}
	}

	/**
	 * 设置标题部分的文字
	 * 
	 * @param resId
	 *            资源文件
	 */
	@Override
	public void setTitle(int resId) {
		// Overridden so that titles go to the layout's own title TextView instead of the window
		// title; the constructors rely on this.
		mTitle.setText(resId);
	}

	/**
	 * 设置标题部分的文字
	 * 
	 * @param title
	 *            字符串
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setTitleIcon(int resId) {
		// Puts the drawable to the left of the title text at its intrinsic size; resource id 0
		// removes it.
		mTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setTitleIcon(Drawable db) {
		mTitle.setCompoundDrawablesWithIntrinsicBounds(db, null, null, null);
	}

	@Override
	public void show() {
		super.show();
	}
}
