/*
 * Shows the messages from one number (the "number" intent extra) as selectable rows and reports
 * the selected ones to a server. onCreate reads the intent and preferences, builds the views, then
 * starts LoadSmsTask. Helper classes constructed with this activity reach its private state
 * through the static accessors at the end: the load task, the confirm-dialog listeners and the
 * report callback. Select-all sets each row's selected flag and updates selectedCount and the
 * button label. Reporting collects the selected rows, asks for confirmation if any address is a
 * saved contact, then sends them together with the entries still pending in DoingsSMSDal.
 */
package com.torrovik.mobileguard.myachieve;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.DoingsSMSDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;
import com.torrovik.mobileguard.support.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

import unnamed.CustomDialog;
import unnamed.ContactNameHelper;
import unnamed.NetworkClient;
import unnamed.NumberRequestBuilder;
import unnamed.LoadSmsTask;
import unnamed.SmsTitleBarListener;
import unnamed.ConfirmLeftListener;
import unnamed.ConfirmMiddleListener;
import unnamed.ReportResultCallback;
import unnamed.SmsRow;

/**
 * 此页面中收取的短信可以上报给服务器
 */
public class DoingsAnumberHasMuchSMS extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TitleBar titleBar;

	private ListView listView;
	private Button reportButton, selectAllButton;
	private ProgressBar progressBar;
	private ImageView imageView;
	/**
	 * Rows shown in the list, rebuilt from historyEntities by data2data.
	 */
	private List<SmsRow> items;
	private List<SmsHistoryEntity> historyEntities;
	private SmsAdapter adapter = new SmsAdapter(this);
	private SmsHistoryDal historyDal;
	private String number;
	private String reportDetail;
	private String[] reasons;
	/**
	 * The "from" intent extra, -1 when absent. It controls imageView visibility, and the value 1
	 * makes data2data recompute report states from report_detail.
	 */
	private int from;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SharedPreferences reportPrefs, backupPrefs;
	private boolean hasContactMatch;
	public DoingsSMSDal smsDal;
	/**
	 * reportEntries and positions are rebuilt by each reportToNet call and filled in the same
	 * order, so positions.get(k) is the index in items of reportEntries.get(k).
	 */
	private ArrayList<SmsReportEntry> reportEntries;
	private ArrayList<Integer> positions;
	/**
	 * Number of selected rows. Reporting is allowed only when this is non-zero.
	 */
	private int selectedCount = 0;

	/**
	 * Rows added by select-all; its size is the number shown on the report button.
	 */
	private List<SmsRow> selectedItems = new ArrayList<SmsRow>();
	public boolean allSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doings_anumber_has_more_sms);
		historyDal = SmsHistoryDal.getInstance(this);
		reasons = this.getResources().getStringArray(R.array.block_reason_array);
		smsDal = DoingsSMSDal.getInstance(this);
		number = this.getIntent().getStringExtra("number");
		reportPrefs = getSharedPreferences("report_unlock", MODE_PRIVATE);
		reportDetail = reportPrefs.getString("report_detail", "");
		from = this.getIntent().getIntExtra("from", -1);
		backupPrefs = getSharedPreferences("backup", MODE_PRIVATE);
		backupPrefs.edit().putBoolean("backupinitDataSMS", true).commit();
		backupPrefs.edit().putBoolean("backupinitDataSMSLan", true).commit();
		initUI();
		initData();
	}

	/**
	 * Creates one row per history entity, in the same order. Preferences are read again so that
	 * report markers written since onCreate are seen.
	 */
	private void data2data() {
		items = new ArrayList<SmsRow>();
		reportPrefs = getSharedPreferences("report_unlock", MODE_PRIVATE);
		reportDetail = reportPrefs.getString("report_detail", "");
		for (SmsHistoryEntity smsHistoryEntity : historyEntities) {
			SmsRow smsRow = new SmsRow(DoingsAnumberHasMuchSMS.this);
			smsRow.address = smsHistoryEntity.getPhoneNumber();
			smsRow.date = smsHistoryEntity.getDateTime();
			// reportState keeps the stored value, while state below takes the value after any
			// recomputation for from == 1.
			smsRow.reportState = smsHistoryEntity.getReport_state();
			if (from == 1) {
				// Plain substring test on report_detail. For example, number 13800000000 with time
				// 1400000000000 counts as reported if "13800000000:1400000000000" appears anywhere
				// in it.
				if (reportDetail.contains(smsHistoryEntity.getPhoneNumber()
						+ ":" + smsHistoryEntity.getDateTime())) {// 已上报
					smsHistoryEntity.setReport_state(1);
				} else {
					smsHistoryEntity.setReport_state(0);
				}

			}
			smsRow.state = smsHistoryEntity.getReport_state();
			// Row text is the entity time as "[yyyy-MM-dd HH:mm:ss]" followed by the message body.
			smsRow.content = "["
					+ dateFormat.format(new Date(smsHistoryEntity.getDateTime()))
					+ "]" + smsHistoryEntity.getBody();
			items.add(smsRow);
		}
	}

	private void initUI() {
		imageView = (ImageView) findViewById(R.id.imageview);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		reportButton = (Button) findViewById(R.id.report);
		selectAllButton = (Button) findViewById(R.id.selete_all);
		reportButton.setOnClickListener(this);
		// selectedItems is still empty here, so the label starts with "(0)".
		reportButton.setText(getString(R.string.report) + "("
				+ selectedItems.size() + ")");
		selectAllButton.setOnClickListener(this);
		// -1 (no "from" extra) shows the image; 0 and 1 hide it but keep its space; any other
		// value leaves the layout default.
		switch (from) {
		case -1:
			imageView.setVisibility(View.VISIBLE);
			break;
		case 0:
		case 1:
			imageView.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.setListeners(null, new SmsTitleBarListener(this));
	}

	private void initData() {
		// The string argument is a placeholder; reloadData calls this again to reload.
		new LoadSmsTask(this).execute("");
	}

	/**
	 * Appends every pending entry from DoingsSMSDal to reportEntries and sends the combined list
	 * in one request, whose result goes to ReportResultCallback. The store is emptied before the
	 * request is built. reportEntries must already exist, so this runs only after reportToNet has
	 * filled it. Request-building errors are only printed.
	 */
	private void report2NetResult() {
		final List<SmsReportEntry> entries = smsDal.getAll();// 未提交过的上报记录
		smsDal.deleteAll();// 清空未提交过的上报列表
		reportEntries.addAll(entries);
		try {
			NetworkClient.getInstance().sendRequest(
					NumberRequestBuilder.build(DoingsAnumberHasMuchSMS.this,
							reportEntries),
					new ReportResultCallback(DoingsAnumberHasMuchSMS.this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 收集选中的短信，若其中有联系人号码则先弹框确认
	private void reportToNet() {

		// Off until the report is answered or cancelled (ReportResultCallback, ConfirmMiddleListener).
		reportButton.setClickable(false);
		// Reset on every call so that a contact match from an earlier report doesn't trigger the
		// dialog.
		hasContactMatch = false;
		reportEntries = new ArrayList<SmsReportEntry>();
		positions = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			SmsRow item = items.get(i);
			if (item.selected) {
				SmsReportEntry entry = new SmsReportEntry();
				entry.id = item.id;
				entry.address = item.address;
				entry.content = item.content;
				entry.date = item.date;
				// A single selected address found in contacts is enough to require the
				// confirmation dialog.
				if (ContactNameHelper.isInContacts(getApplicationContext(), item.address)) {
					hasContactMatch = true;
				}
				reportEntries.add(entry);
				positions.add(i);
			}
		}

		// With the dialog, sending is left to its button listeners; otherwise the collected
		// entries are sent at once.
		if (hasContactMatch) {
			CustomDialog dialog = new CustomDialog(
					DoingsAnumberHasMuchSMS.this,
					getString(R.string.cmcc_warm),
					getString(R.string.address_is_contacts));
			dialog.setButtonOnClickListener(R.id.btn_left,
					new ConfirmLeftListener(DoingsAnumberHasMuchSMS.this,
							dialog));
			dialog.setButtonOnClickListener(R.id.btn_middle,
					new ConfirmMiddleListener(DoingsAnumberHasMuchSMS.this,
							dialog));
			dialog.show();
		} else {
			report2NetResult();
		}
	}

	// 当按钮点击的时候刷新按钮text
	private void refeshTheBtnText() {
		// Shows selectedItems.size(), which is kept separately from selectedCount, the value that
		// gates reporting.
		reportButton.setText(getString(R.string.report) + "("
				+ selectedItems.size() + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the checked flag, not the selected flag used for reporting. Clicking a checked
		// row unchecks it and checks all the others. Clicking an unchecked row checks every row.
		// With three rows all checked, clicking row 1 leaves rows 0 and 2 checked.
		if (items.get(position).checked) {
			items.get(position).checked = false;
			for (int i = 0; i < items.size(); i++) {
				if (i != position) {
					items.get(i).checked = true;
				}
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).checked = true;
			}

		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report:
			// The toast text says no record was selected.
			if (selectedCount == 0) {
				Toast.makeText(DoingsAnumberHasMuchSMS.this, "未选择任何记录",
						Toast.LENGTH_SHORT).show();
			} else {
				// The count and selectedItems are reset after reportToNet has already collected
				// entries from the rows' selected flags. Those flags themselves are not cleared
				// here.
				selectedCount = 0;
				reportToNet();
				selectedCount = 0;// 选择上报之后selectcount清零
				selectedItems = new ArrayList<SmsRow>(); // 重置selecteditems
				refeshTheBtnText();
			}
			break;
		case R.id.selete_all:
			// Deselect-all clears the selected flag on every row and removes all rows from
			// selectedItems.
			if (allSelected) {
				Iterator<SmsRow> iterator = items.iterator();
				while (iterator.hasNext()) {
					iterator.next().selected = false;
				}
				allSelected = false;
				selectedItems.removeAll(items);
				selectedCount = 0;
			} else {
				// Rows already reported (state 1) are skipped and rows already selected are kept, so
				// both newly added and already selected rows are counted. For example, with 5 rows,
				// 2 reported and 1 selected, selectedCount becomes 3.
				int selectCount = 0;
				for (SmsRow item : items) {
					if (item.selected) {// 已选择
						selectCount++;
						continue;
					}
					if (item.state == 1) {// 以上报
						continue;
					}
					selectCount++;
					item.selected = true;
					selectedItems.add(item);
				}
				allSelected = true;
				selectedCount = selectCount;
			}
			refeshTheBtnText();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * These accessors return the live fields, not copies, so changes made by helpers are seen by
	 * this activity.
	 */
	public static List getHistoryEntities(DoingsAnumberHasMuchSMS activity) {
		return activity.historyEntities;
	}

	public static void setSelectedCount(DoingsAnumberHasMuchSMS activity, int selectedCount) {
		activity.selectedCount = selectedCount;
	}

	public static void setHistoryEntities(DoingsAnumberHasMuchSMS activity, List historyEntities) {
		activity.historyEntities = historyEntities;
	}

	public static void setAdapter(DoingsAnumberHasMuchSMS activity, SmsAdapter adapter) {
		activity.adapter = adapter;
	}

	public static List getItems(DoingsAnumberHasMuchSMS activity) {
		return activity.items;
	}

	public static int getFrom(DoingsAnumberHasMuchSMS activity) {
		return activity.from;
	}

	public static String[] getReasons(DoingsAnumberHasMuchSMS activity) {
		return activity.reasons;
	}

	public static ListView getListView(DoingsAnumberHasMuchSMS activity) {
		return activity.listView;
	}

	public static int getSelectedCount(DoingsAnumberHasMuchSMS activity) {
		return activity.selectedCount;
	}

	public static List getSelectedItems(DoingsAnumberHasMuchSMS activity) {
		return activity.selectedItems;
	}

	public static void refreshButtonText(DoingsAnumberHasMuchSMS activity) {
		activity.refeshTheBtnText();
	}

	public static ProgressBar getProgressBar(DoingsAnumberHasMuchSMS activity) {
		return activity.progressBar;
	}

	public static SmsHistoryDal getHistoryDal(DoingsAnumberHasMuchSMS activity) {
		return activity.historyDal;
	}

	public static String getNumber(DoingsAnumberHasMuchSMS activity) {
		return activity.number;
	}

	/**
	 * data2data iterates historyEntities, so setHistoryEntities must be called before this.
	 */
	public static void convertData(DoingsAnumberHasMuchSMS activity) {
		activity.data2data();
	}

	public static SmsAdapter getAdapter(DoingsAnumberHasMuchSMS activity) {
		return activity.adapter;
	}

	public static ImageView getImageView(DoingsAnumberHasMuchSMS activity) {
		return activity.imageView;
	}

	/**
	 * Sends whatever reportEntries the last reportToNet call collected, plus any pending stored
	 * entries.
	 */
	public static void submitReport(DoingsAnumberHasMuchSMS activity) {
		activity.report2NetResult();
	}

	public static Button getReportButton(DoingsAnumberHasMuchSMS activity) {
		return activity.reportButton;
	}

	public static void reloadData(DoingsAnumberHasMuchSMS activity) {
		activity.initData();
	}

	public static ArrayList getPositions(DoingsAnumberHasMuchSMS activity) {
		return activity.positions;
	}

	public static SharedPreferences getReportPrefs(DoingsAnumberHasMuchSMS activity) {
		return activity.reportPrefs;
	}

	public static ArrayList getReportEntries(DoingsAnumberHasMuchSMS activity) {
		return activity.reportEntries;
	}

}
