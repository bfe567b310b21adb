/*
 * Shows one phone-number list (red, white or black, chosen by the "type" intent extra), lets the
 * user sort it, delete entries and add numbers picked from SMS, the call log, contacts or typed
 * input. refreshList rebuilds the shared entities list from the manager for the current type,
 * fills blank display names from the contact map and notifies the adapter. Picker activities are
 * launched from onClick, and their results come back through onActivityResult, which saves numbers
 * and then calls refreshList. Deleting a black entry chains a dialog that offers to restore its
 * calls and SMS, and adding to the black list chains one that moves existing records. The two sort
 * flags track the current order and are cleared whenever the list contents change.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView.OnMenuItemClickListener;
import com.torrovik.mobileguard.module.common.view.AddFromSysCallActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysSmsActivity;
import com.torrovik.mobileguard.module.harass.entity.BasisListEntity;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.RedListEntity;
import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BasisListAdapter;
import unnamed.BlackListDao;
import unnamed.CallType;
import unnamed.ContactsManager;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.PhoneNumberHelper;
import unnamed.RedListManager;
import unnamed.SpamListManager;
import unnamed.WhiteListManager;

/**
 * <ul>
 * 从 Intent 中获得名单类型
 * </ul>
 */
public class HarassInterceptBasisListActivity extends BaseActivity implements OnClickListener {

	private TitleBar titleBar;

	/**
	 * Collapsed before each picker launch and shown again after a confirmed deletion.
	 */
	FloatingActionsMenu actionsMenu;
	private FloatingActionButton addFromSmsButton;
	private FloatingActionButton addFromCallLogButton;
	private FloatingActionButton addFromContactButton;
	private FloatingActionButton addFromInputButton;

	/**
	 * Holds addedCountFormat filled with the current entry count, updated at the end of every
	 * refreshList.
	 */
	private TextView addedCountView;

	private SwipeMenuListView listView;
	private RelativeLayout emptyView;
	BasisListAdapter adapter; // 适配器

	/** 显示排序、清空 **/
	private TextView sortByNumberView; // 号码排列
	private TextView sortByDateView; // 时间排列
	private TextView clearView; // 清空
	/** 读入红名单、白名单、黑名单**/
	RedListManager redDao;
	WhiteListManager whiteDao;
	BlackListDao blackDao;
	/** 自定义Dialog **/
	DialogFactory dialog;
	ProgressDialog progressDialog;
	/**
	 * Reused for every picker launch in onClick.
	 */
	private Intent intent;
	/**
	 * Only "red", "white" and "black" select a list; any other value leaves entities empty and
	 * makes getFromType return CallType.Other.
	 */
	String type; // 名单类型 : red white black
	/**
	 * Set from a picker result, or to a single typed number for the black list, and read both by
	 * addNumbersToList and by the mode 2 transfer dialog.
	 */
	List<String> numbers;// 从系统中读取到的电话号码 sms calls

	/**
	 * Cleared and refilled by refreshList and sorted in place by the sort handlers; getEntities
	 * hands out this same list object, not a copy.
	 */
	private List<BasisListEntity> entities = new ArrayList<>();
	/**
	 * Contact map loaded once in onCreate and used only to fill entries whose display name is
	 * blank.
	 */
	private Map<String, String> displayNames;
	private String title = null;
	private String addedCountFormat = null;

	/**
	 * At most one flag is true. A repeated click on the active sort reverses the list instead of
	 * sorting again, and any change to the list contents resets both flags so the next click sorts
	 * fresh.
	 */
	boolean sortedByDate = false;
	boolean sortedByNumber = false;

	/**
	 * 刷新列表
	 */
	final void refreshList() {

		// Clearing first makes the list mirror the stored entries exactly. If findAll returns null
		// or an empty list, the list stays empty and the empty view appears.
		entities.clear(); //记录名单中的电话显示名和电话号码
		// 获得对应的名单中的号码
		if ("red".equals(type)) {
			List<RedListEntity> listTemp = redDao.findAll();
			if (listTemp != null && listTemp.size() > 0) {
				entities.addAll(listTemp);
			}
		}
		if ("white".equals(type)) {
			List<WhiteListEntity> listTemp = whiteDao.findAll();
			if (listTemp != null && listTemp.size() > 0) {
				entities.addAll(listTemp);
			}
		}
		if ("black".equals(type)) {
			List<BlackListEntity> listTemp = blackDao.findAll();
			if (listTemp != null && listTemp.size() > 0) {
				entities.addAll(listTemp);
			}
		}
		
		// 更新 entity display name
		for (BasisListEntity basisListEntity : entities) {
			// The lookup uses the stored number as an exact key. For example, an entry "5551234"
			// with a blank name takes the mapped name if the map has that key, and otherwise stays
			// blank; names already set are never overwritten.
			if (TextUtils.isEmpty(basisListEntity.getDisplayName())) {
				String name = displayNames.get(basisListEntity.getPhoneNumber());
				if (name != null) {
					basisListEntity.setDisplayName(name);
				}
			}
		}

		// 刷新
		adapter.notifyDataSetChanged();
		// 更新数量
		addedCountView.setText(String.format(addedCountFormat, entities.size()));
	}

	
	/**
	 * 删除对话框、恢复记录对话框 和 转移记录对话框
	 * @param mode 0 删除, 1 恢复记录, 2 转移记录
	 * @param index 删除项的位置, 小于 0 时清空名单
	 * @param entity 被删除的名单项
	 */
	final void showOperationDialog(final int mode, final int index, final BasisListEntity entity) {
		// Mode 0 confirms a deletion, mode 1 offers to restore a removed black entry's calls and
		// SMS, and mode 2 offers to move existing records of newly blacklisted numbers. Each mode
		// replaces the shared dialog field, which the click listeners dismiss.
		switch (mode) {
		case 0:
			// Nothing to delete, so no dialog is shown, for either a single entry or clear-all.
			if (entities == null || entities.size() == 0) {
				break;
			}
			/** setButtonOnClickListener **/
			dialog = new DialogFactory(this, R.string.harass_setting_title, R.string.confirm_delete);
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:
						actionsMenu.show();
						BasisListEntity delEntity = null;
						boolean isCheckBlack = false;
						// A negative index (the clear button passes -1) empties the whole list for
						// the current type. isCheckBlack stays false in that case, so clearing
						// never opens the restore dialog.
						if (index < 0) {
							if ("red".equals(type))
								redDao.clear();
							else if ("white".equals(type))
								whiteDao.clear();
							else if ("black".equals(type))
								blackDao.clear();
					
						} else {
							// 依据项位置删除项
							delEntity = adapter.getEntity(index);
							if (delEntity instanceof RedListEntity) {
								redDao.delete((RedListEntity) delEntity);
							} else if (delEntity instanceof WhiteListEntity) {
								whiteDao.delete((WhiteListEntity) delEntity);
							} else if (delEntity instanceof BlackListEntity) {
								blackDao.delete((BlackListEntity) delEntity);
								isCheckBlack = true;
							}
						}
						// 刷新列表
						refreshList();
						dialog.dismiss();
						// Reloading from storage drops any sorted order, so both flags reset to
						// keep the next sort click from merely reversing.
						sortedByDate = false;
						sortedByNumber = false;
						// Only a single black-list deletion reaches this point; the removed entity
						// is passed on so the restore dialog can name its number.
						if (isCheckBlack) {
							// 从黑名单中删除后 弹出恢复记录对话框
							showOperationDialog(1, index, delEntity);
						}
						break;
					case R.id.btn_middle:
						dialog.dismiss();
						break;
					}
				}
			};
			dialog.setButtonOnClickListener(R.id.btn_left, listener);
			dialog.setButtonOnClickListener(R.id.btn_middle, listener);
			dialog.show();
			break;
		case 1: //恢复通话记录 短信记录 显示手机号码
			dialog = new DialogFactory(this, R.string.harass_setting_title);
			// Text is built only for a BlackListEntity, as number then name in parentheses, for
			// example "5551234(Ann)", or just "5551234" when the name is blank. It is inserted
			// into the harass_recovery_sms_calllog format.
			StringBuffer sb = new StringBuffer();
			if (entity instanceof BlackListEntity) {
				sb.append(entity.getPhoneNumber());
				if (!TextUtils.isEmpty(entity.getDisplayName())) {
					sb.append("(" + entity.getDisplayName() + ")");
				}
			}
			String info = getString(R.string.harass_recovery_sms_calllog);
			dialog.setMsg(String.format(info, sb));
			/** setButtonOnClickListener **/
			OnClickListener smsListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:
						dialog.dismiss();
						// The progress dialog is shown and dismissed around the two restore calls
						// on this same thread, calls first, then SMS.
						progressDialog.show();
						SpamListManager.restoreCallsFromSpam(HarassInterceptBasisListActivity.this, entity.getPhoneNumber());
						//恢复短信数据库中的数据
						SpamListManager.restoreSmsFromSpam(HarassInterceptBasisListActivity.this, entity.getPhoneNumber());
						
						progressDialog.dismiss();
						break;
					case R.id.btn_middle:
						dialog.dismiss();
						break;
					}
				}
			};
			dialog.setButtonOnClickListener(R.id.btn_left, smsListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, smsListener);
			dialog.show();
			break;
		case 2: // 从系统中转入黑名单 转移 通话记录 短信记录
			dialog = new DialogFactory(this, R.string.harass_setting_title);
			dialog.setMsg(getResources().getString(R.string.harass_add_black_follow_alert));
			/** setButtonOnClickListener **/
			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:
						dialog.dismiss();
						progressDialog.show();
						// Copying into a HashSet collapses duplicates, for example
						// ["123","123","456"] becomes two numbers. These are the numbers as
						// picked, not the country-code-stripped form that addNumbersToList saves.
						Set<String> targetNumbers = new HashSet<String>();
						if (numbers != null && numbers.size() > 0) {
							targetNumbers.addAll(numbers);
							//转移系统中的通话记录和短信
							SpamListManager.moveCallsToSpamBatch(HarassInterceptBasisListActivity.this, targetNumbers);
							SpamListManager.moveSmsToSpamBatch(HarassInterceptBasisListActivity.this, targetNumbers);
							// 发送 main_notify_for_app 事件
							Object[] params = new Object[]{"miss_call_sms_notifi_event", "", "", 0, 0, "",};
							Event event = new Event("main_notify_for_app");
							event.data = params;
							EventBus.getInstance().post(event);
						}
						progressDialog.dismiss();
						break;
					case R.id.btn_middle:
						dialog.dismiss();
						break;
					}
				}
			};
			dialog.setButtonOnClickListener(R.id.btn_left, onClickListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, onClickListener);
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * numbers must already hold the picked list. Each number has its country code stripped, is
	 * skipped if the target list already holds it, and is otherwise saved with the current time as
	 * its date.
	 */
	private void addNumbersToList(String what) {
		
		for (String number : numbers) {
			String phone = PhoneNumberHelper.stripCountryCode(number);
           // 添加到红名单
			if ("red".equals(what)) {
				if (!redDao.isRedListed(phone, false)) {
					RedListEntity entity = new RedListEntity();
					entity.setPhoneNumber(phone);
					entity.setDateTime(System.currentTimeMillis());
					redDao.save(entity);
				}

			} else if ("white".equals(what)) {
				//添加到白名单
				if (!whiteDao.isWhiteListed(phone, false)) {
					WhiteListEntity entity = new WhiteListEntity();
					entity.setPhoneNumber(phone);
					entity.setDateTime(System.currentTimeMillis());
					whiteDao.save(entity);
				}
			} else if ("black".equals(what)) {
				//添加到黑名单
				if (!blackDao.matchesBlocked(phone, false)) {
					BlackListEntity entity = new BlackListEntity();
					entity.setPhoneNumber(phone);
					entity.setDateTime(System.currentTimeMillis());
					blackDao.save(entity);
				}
			}
		}
		// The transfer dialog opens before refreshList, but refreshList runs synchronously, so the
		// list is already updated behind the dialog.
		if ("black".equals(what)) {
			showOperationDialog(2, 0, null);
		}
		sortedByDate = false;
		sortedByNumber = false;
		refreshList();
	}

	/**
	 * Turns the list type into the CallType code sent as the "from" extra to every picker.
	 */
	private static int getFromType(String type) {
		if ("red".equals(type))
			return CallType.HarassRedList.code;
		if ("white".equals(type))
			return CallType.HarassWhiteList.code;
		if ("black".equals(type))
			return CallType.HarassBlackList.code;
		return CallType.Other.code;
	}

	/**
	 * Returns the activity's own list, so the sort handlers reorder the displayed data directly
	 * through it.
	 */
	public static List getEntities(HarassInterceptBasisListActivity harasslist) {
		return harasslist.entities;
	}

	public static Map getDisplayNames(HarassInterceptBasisListActivity harasslist) {
		return harasslist.displayNames;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch uses resultCode, not requestCode, because every picker is started with the same
		// request code and reports its source through the result code.
		CallType callType = CallType.fromCode(resultCode);
		switch (callType) {

		// 从系统联系人中添加
		case AddFromSysContact:
			// The three picker cases are identical: each reads the "numbers" string list and saves
			// it into the current type's list.
			numbers = data.getStringArrayListExtra("numbers");
			addNumbersToList(type);
			break;
		// 通话记录中
		case AddFromSysCall:
			numbers = data.getStringArrayListExtra("numbers");
			addNumbersToList(type);
			break;
		// 传入短信中
		case AddFromSysSms:
			numbers = data.getStringArrayListExtra("numbers");
			addNumbersToList(type);
			break;
		// 手动输入
		case AddFromHand:
			// Manual input returns a whole entity under "basis". Its number and name are copied
			// into a new entity of the current list type as entered, without the country-code
			// stripping and already-listed check that addNumbersToList applies.
			BasisListEntity entity = (BasisListEntity) data.getExtras().get("basis");
			String what = type;
			String phone = entity.getPhoneNumber();
			String displayName = entity.getDisplayName();
			if ("red".equals(what)) {
				RedListEntity red = new RedListEntity();
				red.setPhoneNumber(phone);
				red.setDisplayName(displayName);
				red.setDateTime(System.currentTimeMillis());
				redDao.save(red);
			} else if ("white".equals(what)) {
				WhiteListEntity white = new WhiteListEntity();
				white.setPhoneNumber(phone);
				white.setDisplayName(displayName);
				white.setDateTime(System.currentTimeMillis());
				whiteDao.save(white);
			} else if ("black".equals(what)) {
				BlackListEntity black = new BlackListEntity();
				black.setPhoneNumber(phone);
				black.setDisplayName(displayName);
				black.setDateTime(System.currentTimeMillis());
				blackDao.save(black);
				// numbers is replaced by this single number so the mode 2 dialog moves records for
				// it alone.
				numbers = new ArrayList<>();
				numbers.add(black.getPhoneNumber());
				showOperationDialog(2, 0, null);
			}
			sortedByDate = false;
			sortedByNumber = false;
			refreshList();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Each button collapses the menu, then starts its picker with the current list's "from"
		// code and the shared request code.
		switch (v.getId()) {

		case R.id.fab_basis_list_add_from_sms:
			actionsMenu.collapse();
			intent = new Intent(this, AddFromSysSmsActivity.class);
			intent.putExtra("from",getFromType(type));
			startActivityForResult(intent, CallType.PrivacyContact.code);
			break;
		case R.id.fab_basis_list_add_from_callLog:
			actionsMenu.collapse();
			intent = new Intent(this, AddFromSysCallActivity.class);
			intent.putExtra("from",getFromType(type));
			startActivityForResult(intent, CallType.PrivacyContact.code);
			break;
		case R.id.fab_basis_list_add_from_contact:
			actionsMenu.collapse();
			intent = new Intent(this, AddFromSysContactActivity.class);
			intent.putExtra("from",getFromType(type));
			startActivityForResult(intent, CallType.PrivacyContact.code);
			break;
		case R.id.fab_basis_list_add_from_input:
			actionsMenu.collapse();
			intent = new Intent(this, HarassInputBasisListActivity.class);
			intent.putExtra("from",getFromType(type));
			startActivityForResult(intent, CallType.PrivacyContact.code);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_setting_basis_list);
		// The managers are fetched first because refreshList at the end of onCreate depends on
		// them.
		blackDao = BlackListDao.getInstance(this);
		redDao = RedListManager.getInstance(this);
		whiteDao = WhiteListManager.getInstance(this);
		// The progress dialog cannot be dismissed by the user; only the dialog handlers dismiss
		// it, after their restore or transfer calls return.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.harass_data_conversion_loading));
		progressDialog.setCancelable(false);
		titleBar = (TitleBar) findViewById(R.id.tb_harass_setting_basis_list);

		// 悬浮按钮
		actionsMenu = (FloatingActionsMenu) findViewById(R.id.fab_basis_list_add_contact_menu);
		addFromSmsButton = (FloatingActionButton) findViewById(R.id.fab_basis_list_add_from_sms);
		addFromCallLogButton = (FloatingActionButton) findViewById(R.id.fab_basis_list_add_from_callLog);
		addFromContactButton = (FloatingActionButton) findViewById(R.id.fab_basis_list_add_from_contact);
		addFromInputButton = (FloatingActionButton) findViewById(R.id.fab_basis_list_add_from_input);

		addedCountView = (TextView) findViewById(R.id.tv_basis_list_added_contact_statistic);

		// 列表
		listView = (SwipeMenuListView) findViewById(R.id.lv_basis_list);

		// 列表为空
		emptyView = (RelativeLayout) findViewById(R.id.rl_harass_basis_list_empty);

		// 使用 number、date 显示排列、清空
		sortByNumberView = (TextView) findViewById(R.id.tv_basis_list_sort_by_number);
		sortByDateView = (TextView) findViewById(R.id.tv_basis_list_sort_by_date);
		clearView = (TextView) findViewById(R.id.tv_basis_list_clear);

		// 列表绑定空视图
		listView.setEmptyView(emptyView);
		// 绑定 actionsMenu
		actionsMenu.attachToListView(listView, null, null);
		// 事件绑定
		sortByNumberView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按手机的长度排序
				if (!sortedByNumber) {
					sortedByDate = false;
					sortedByNumber = true;
					Collections.sort(getEntities(HarassInterceptBasisListActivity.this), new Comparator() {
						@Override
						public int compare(Object lhs, Object rhs) {
							BasisListEntity entity1 = (BasisListEntity) lhs;
							BasisListEntity entity2 = (BasisListEntity) rhs;
							int result = entity1.getPhoneNumber().length() - entity2.getPhoneNumber().length();
							if (result == 0) {
								result = entity1.getPhoneNumber().compareTo(entity2.getPhoneNumber());
							}
							return result;
						}
					});
				} else {
					Collections.reverse(getEntities(HarassInterceptBasisListActivity.this));
				}
				// 刷新列表
				adapter.notifyDataSetChanged();
			}
		});
		sortByDateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按照时间排序
				if (!sortedByDate) {
					sortedByDate = true;
					sortedByNumber = false;
					Collections.sort(getEntities(HarassInterceptBasisListActivity.this), new Comparator() {
						@Override
						public int compare(Object lhs, Object rhs) {
							BasisListEntity entity1 = (BasisListEntity) lhs;
							BasisListEntity entity2 = (BasisListEntity) rhs;
							// Entries are compared by their exact save time. Collections.sort is
							// stable, so entries with equal times keep their previous relative
							// order.
							long time1 = entity1.getDateTime();
							long time2 = entity2.getDateTime();
							return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
						}
					});
				} else {
					Collections.reverse(getEntities(HarassInterceptBasisListActivity.this));
				}
				adapter.notifyDataSetChanged();
			}
		});
		clearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 is the clear-all signal for showOperationDialog.
				showOperationDialog(0, -1, null);
			}
		});

		// 头部点击事件,侦听事件
		titleBar.setOnTitleClickListener(new TitleClickListener() {
			@Override
			public void onRightClicked(View titleBarView, View clickedView) {

			}

			@Override
			public void onRight2Clicked(View titleBarView, View clickedView) {

			}

			@Override
			public void onLeftClicked(View titleBarView, View clickedView) {
				finish();
			}
		});

		addFromSmsButton.setOnClickListener(this);
		addFromCallLogButton.setOnClickListener(this);
		addFromContactButton.setOnClickListener(this);
		addFromInputButton.setOnClickListener(this);

		// 列表适配器
		adapter = new BasisListAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setIcon(R.drawable.call_record_delete_icon);
				deleteItem.setBackground(new ColorDrawable(Color.RED));
				menu.addMenuItem(deleteItem);
			}
		});
		// 列表 menu 项的点击事件 依据项的索引删除名单中的数据
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swipe position becomes the delete index; the menu item index is ignored
				// because only one item, delete, is created.
				showOperationDialog(0, position, null);
			}
		});
		// 列表 item 的点击事件由列表自身处理
		listView.setOnItemClickListener(listView);

		// Loaded before refreshList so blank names can be filled on the first fill.
		displayNames = ContactsManager.getInstance(this).getContactMap();
		addedCountFormat = getResources().getString(R.string.harass_setting_basis_list_added_count);
		String titleFormat = getResources().getString(R.string.basis_list_title);

		// The matching list's character is placed into the title format. For any other type the
		// title stays null.
		type = getIntent().getStringExtra("type");
		if ("red".equals(type))
			title = String.format(titleFormat, "红");
		else if ("white".equals(type))
			title = String.format(titleFormat, "白");
		else if ("black".equals(type))
			title = String.format(titleFormat, "黑");
		titleBar.setTitleText(title);

		// The initial fill runs last, after type, the managers, the adapter, displayNames and
		// addedCountFormat have all been set.
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
