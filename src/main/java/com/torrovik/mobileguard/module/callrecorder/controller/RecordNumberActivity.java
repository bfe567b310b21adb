/*
 * Keeps the list of phone numbers chosen for call recording, backed by RecordNumberStore, and lets
 * the user add and remove them. onCreate loads the stored entities into the shared entities list,
 * resolves each contact name and sorts it. The adapter reads that same list, so every change is
 * followed by notifyDataSetChanged and updateEmptyState. Numbers come from a digits-only input
 * dialog, or through onActivityResult as a "numbers" string list returned by the call-log and
 * contact picker screens. Both paths normalize each number, merge it through findOrCreateEntity,
 * stamp the current time, save it and re-sort; a left swipe reveals a delete item that removes the
 * entry from the store and the list.
 */
package com.torrovik.mobileguard.module.callrecorder.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.module.callrecorder.entity.RecordNumberEntity;
import com.torrovik.mobileguard.module.common.view.AddFromSysCallActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.Checks;
import unnamed.ContactNameResolver;
import unnamed.DatePattern;
import unnamed.DateFormatter;
import unnamed.PhoneNumberHelper;
import unnamed.RecordNumberStore;
import unnamed.ViewPair;

/**
 * 添加号码界面
 */
public class RecordNumberActivity extends BaseActivity {

	/** 按钮菜单 */
	FloatingActionsMenu actionsMenu;

	/** 号码列表 */
	private SwipeMenuListView listView;
	/** 自定义的空视图 */
	private View emptyView;
	/** 数据源 */
	List<RecordNumberEntity> entities;
	/** 就一个会话框 */
	DialogFactory dialog;

	/** 列表项左滑菜单创建器 */
	private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		// Called for each row by the swipe list; each row gets one red delete item, which the
		// menu-item listener in onCreate handles without checking its index.
		@Override
		public final void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			deleteItem.setIcon(R.drawable.call_record_delete_icon);
			deleteItem.setBackground(new ColorDrawable(Color.RED));
			menu.addMenuItem(deleteItem);// 添加删除按钮
		}
	};

	/** 列表适配器 */
	BaseAdapter adapter = new BaseAdapter() {

		/**
		 * 获取子项
		 * 
		 * @param position
		 *            位置索引
		 * @return 子项对象
		 */
		private RecordNumberEntity getEntity(int position) {
			// Returns null only when no list is loaded, and then getCount reports 0, so getView is
			// not reached for any position.
			return entities != null ? entities.get(position) : null;
		}

		@Override
		public final int getCount() {
			return entities != null ? entities.size() : 0;
		}

		@Override
		public final Object getItem(int position) {
			return getEntity(position);
		}

		@Override
		public final long getItemId(int position) {
			// Positions double as ids, so an id is only meaningful until the list is re-sorted or
			// changed.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewPair holder = null;
			// Recycled rows keep their two TextViews in a ViewPair tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewPair();

				convertView = View.inflate(getApplicationContext(),
						R.layout.call_record_number_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.call_record_item_phone_number);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.call_record_item_time);

				convertView.setTag(holder);
			} else
				holder = (ViewPair) convertView.getTag();

			RecordNumberEntity entity = getEntity(position);

			// 更新视图信息
			holder.titleView.setText(entity.getDisplayName());
			// The subtitle shows the entity's date, which both add paths set to the current time
			// whenever a number is added or added again.
			holder.subtitleView.setText(DateFormatter.formatTime(
					DatePattern.yyyy$MM$dd_HH_mm, entity.date));

			return convertView;
		}
	};

	/**
	 * 在已有的号码中查找更新，没有则新建
	 * 
	 * @param phoneNumber
	 *            号码
	 * @return 更新后的号码实体
	 */
	final RecordNumberEntity findOrCreateEntity(String phoneNumber) {
		// 查找已有的号码
		for (RecordNumberEntity e : entities)
			if (phoneNumber.equals(e.phoneNumber)) {
				// A number that is already listed reuses its existing entity instead of adding a
				// second row, and its contact name is looked up again so an edited contact shows
				// up.
				e.setDisplayName(ContactNameResolver
						.findContactName(phoneNumber));
				return e;
			}
		// Preconditions: entities is non-null, because the loop above iterates it, and phoneNumber
		// is non-null, because equals is called on it. New entries go to index 0, but both callers
		// re-sort afterwards.
		RecordNumberEntity ret = new RecordNumberEntity();
		ret.setPhoneNumber(phoneNumber);
		ret.setDisplayName(ContactNameResolver.findContactName(phoneNumber));
		entities.add(0, ret);
		return ret;
	}

	/**
	 * 更新空视图
	 */
	final void updateEmptyState() {
		// Shows the notice layout in place of the list when the list is null or empty; it runs
		// after loading and after every add or delete.
		if (entities != null && !entities.isEmpty()) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示操作成功
	 */
	final void showAddSuccess() {
		Toast.makeText(this, R.string.call_record_numbers_add_success,Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are not consulted, so any returned Intent carrying a
		// "numbers" list is merged, whichever picker sent it.
		if (data == null)
			return;
		List<String> phoneNumbers = data.getStringArrayListExtra("numbers");
		if (phoneNumbers != null) {
			// No numbers were stored at load time, so an empty list is created before
			// findOrCreateEntity iterates it.
			if (entities == null)
				entities = new ArrayList<RecordNumberEntity>();
			for (String number : phoneNumbers) {
				// The normalized form is what findOrCreateEntity compares and what gets saved, so
				// lookups and stored entries use the same form.
				number = PhoneNumberHelper.normalizePhoneNumber(number);
				RecordNumberEntity entity = findOrCreateEntity(number);
				entity.date = System.currentTimeMillis();
				RecordNumberStore.getInstance().saveRecordNumber(entity);
			}

			// Sorting once after the loop orders the list by RecordNumberEntity's own comparison,
			// covering new entries at index 0 and re-dated existing ones alike.
			Collections.sort(entities);

			adapter.notifyDataSetChanged();
			updateEmptyState();

			showAddSuccess();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_record_number);

		// 空布局
		emptyView = findViewById(R.id.notify_layout);
		// 标题栏
		TitleBar mTitleBar = (TitleBar) findViewById(R.id.call_record_number_titleBar);
		mTitleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onRightClicked(View v, View editor) {
			}

			@Override
			public void onRight2Clicked(View v, View editor) {
			}

			@Override
			public void onLeftClicked(View v, View editor) {
				finish();
			}
		});

		actionsMenu = (FloatingActionsMenu) findViewById(R.id.call_record_number_floating_menu);
		FloatingActionButton fabAdd = (FloatingActionButton) findViewById(R.id.call_record_number_floating_menu_add);
		FloatingActionButton fabCallLog = (FloatingActionButton) findViewById(R.id.call_record_number_floating_menu_callLog);
		FloatingActionButton fabContacts = (FloatingActionButton) findViewById(R.id.call_record_number_floating_menu_contacts);
		listView = (SwipeMenuListView) findViewById(R.id.call_record_number_listView);
		actionsMenu.attachToListView(listView, null, null);
		// 添加按钮监听
		fabAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionsMenu.collapse();
				// The dialog is built once and reused; it is rebuilt only when none exists or its
				// owner activity is null.
				if (dialog == null || dialog.getOwnerActivity() == null) {
					dialog = new DialogFactory(RecordNumberActivity.this, R.string.add_from_input);
					View contentView = View.inflate(RecordNumberActivity.this,R.layout.dialog_input_layout, null);
					final EditText text = (EditText) contentView.findViewById(R.id.et_phone_number);
					contentView.findViewById(R.id.contact_name_layout).setVisibility(View.GONE);
					contentView.findViewById(R.id.rg_phone_state).setVisibility(View.GONE);
					dialog.addView(contentView);
					dialog.setButtonOnClickListener(R.id.btn_left,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (text == null)
								dialog.dismiss();
							else {
								CharSequence content = text.getText();
								// Empty text or any character outside 0-9 shows the prompt and
								// leaves the dialog open. For example, "+4412" fails the pattern
								// because of the plus sign, and "555 1234" fails because of the
								// space.
								if (Checks.isEmpty(content)
										|| Pattern.compile("^[0-9]*$").matcher(content).matches() == false) {
									Toast.makeText(getApplicationContext(),R.string.plz_enter_phone, Toast.LENGTH_SHORT).show();
								} else {
									dialog.dismiss();
									// Same steps as onActivityResult, for a single number: ensure
									// a list exists, normalize, merge, date, save, sort and
									// refresh.
									if (entities == null)
										entities = new ArrayList<RecordNumberEntity>();
									String phoneNumber = PhoneNumberHelper.normalizePhoneNumber(content.toString());
									RecordNumberEntity entity = findOrCreateEntity(phoneNumber);
									entity.date = System.currentTimeMillis();
									RecordNumberStore.getInstance().saveRecordNumber(entity);
									Collections.sort(entities);
									updateEmptyState();
									adapter.notifyDataSetChanged();
									showAddSuccess();
								}
							}
						}
					});
					dialog.setButtonOnClickListener(R.id.btn_middle,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				dialog.show();
			}
		});
		// 从通话记录里面添加按钮
		fabCallLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionsMenu.collapse();
				Intent intent = new Intent(RecordNumberActivity.this, AddFromSysCallActivity.class);
				// Both pickers use request code 100; onActivityResult reads only the "numbers"
				// extra and does not tell them apart.
				startActivityForResult(intent,100);
			}
		});

		// 从联系人里面添加按钮
		fabContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionsMenu.collapse();
				Intent intent = new Intent(RecordNumberActivity.this, AddFromSysContactActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		// 读取已保存的号码
		entities = RecordNumberStore.getInstance().getRecordNumbers();
		// The store may return null; the adapter and updateEmptyState treat null as an empty list,
		// and both add paths create a list on demand.
		if (entities != null) {
			for (RecordNumberEntity e : entities)
				e.setDisplayName(ContactNameResolver.findContactName(e.phoneNumber));
			Collections.sort(entities);
		}

		// 将数据绑定到view
		listView.setAdapter(adapter);
		// set creator
		listView.setMenuCreator(menuCreator);
		// set OnItemClickListener
		listView.setOnItemClickListener(listView);
		// set OnMenuItemClickListener
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swipe position indexes the same sorted list the adapter reads. The entity is
				// removed from both the store and the list before the refresh, so row and data
				// stay aligned.
				RecordNumberEntity entity = (RecordNumberEntity) adapter.getItem(position);
				RecordNumberStore.getInstance().deleteRecordNumber(entity);
				entities.remove(entity);
				adapter.notifyDataSetChanged();
				updateEmptyState();
			}
		});

		updateEmptyState();
	}
}
