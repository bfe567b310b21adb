/*
 * Runs the traffic-settings screen. onCreate loads stored traffic limits, warning thresholds and
 * SIM card details, shows them as checkable items, and later opens a dialog for each item that
 * needs input. Each dialog builder keeps its CustomDialog in a field and builds a new one only
 * when none exists or the old one is not showing. Public static get, set and open methods expose
 * the private fields and builders to code outside the class, such as the listener objects that are
 * handed this activity. onCorrectionResult turns a correction reply into a byte count for the
 * config, or falls back to the card dialog or an SMS.
 */
package com.torrovik.mobileguard.traffic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.network.CodeName;
import com.torrovik.mobileguard.tmsecure.module.network.TrafficCorrectionConfig;
import com.torrovik.mobileguard.tmsecure.module.network.TrafficCorrectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.ConfigManager;
import unnamed.TitleBarClickListener;
import unnamed.MonthWarnOkListener;
import unnamed.MonthWarnCancelListener;
import unnamed.MonthPlanCancelListener;
import unnamed.MonthPlanOkListener;
import unnamed.StartDayClickListener;
import unnamed.EndDayClickListener;
import unnamed.ClosingDayOkListener;
import unnamed.ClosingDayCancelListener;
import unnamed.UserDefinedClickListener;
import unnamed.ProvinceSelectedListener;
import unnamed.SettingItemClickListener;
import unnamed.CitySelectedListener;
import unnamed.CarrierSelectedListener;
import unnamed.BrandSelectedListener;
import unnamed.CardSettingOkListener;
import unnamed.CardSettingCancelListener;
import unnamed.ClosingDayChoiceListener;
import unnamed.UserDefinedOkListener;
import unnamed.UserDefinedCancelListener;
import unnamed.HandCorrectCancelListener;
import unnamed.HandCorrectOkListener;
import unnamed.ClearOkListener;
import unnamed.ClearCancelListener;
import unnamed.DayWarnCancelListener;
import unnamed.DayWarnOkListener;
import unnamed.WarnSeekBarListener;
import unnamed.SmsReportHelper;
import unnamed.CorrectionResultListener;
import unnamed.MonthDayList;
import unnamed.SmsSender;
import unnamed.ByteFormatter;

/**
 * Implements CorrectionResultListener so a correction reply arrives in onCorrectionResult. The
 * fields below are the state that the dialogs, and the listeners built with this activity, read
 * and write.
 */
public class TrafficSettingActivity extends BaseActivity implements CorrectionResultListener {
	/**
	 * Set by ClosingDayShow, which builds a new dialog whenever this one is absent or no longer
	 * showing.
	 */
	private CustomDialog mClosingDayDialog;
	private CheckBoxPreference mOpenMonitorPref;// 流量监控
	private CheckBoxPreference mMonthPackagePref;// 月包流量
	private CheckBoxPreference mMonthSettlementPref;// 月结日期
	private CheckBoxPreference mCorrectPref;// 自动校正流量
	private CheckBoxPreference mHandCorrectPref;// 手动校正流量
	private CheckBoxPreference mCardPref;// SIM卡设置
	private CheckBoxPreference mExceedWarningPref;// 超流量提示本月已用完流量
	private CheckBoxPreference mExceedDayWarningPref;// 超流量提示本日已用完流量
	private CheckBoxPreference mInformLimitPref;// 不限流量时提示剩余流量
	private CheckBoxPreference mInformDayPref;// 日用量
	private CheckBoxPreference mClearPref;// 清除流量
	private TitleBar mTitleBar;
	private ConfigManager mTrafficSettings;
	private CustomDialog mMonthTrafficWarnDialog;
	private CustomDialog mDayWarnDialog;
	private CustomDialog mMonthPlanDialog;
	private CustomDialog mClearDialog;
	private CustomDialog mHandDialog;
	private CustomDialog mCardSettingDialog;
	private CustomDialog mUserDefinedDialog;
	/**
	 * Monthly package size in bytes, loaded from ConfigManager in onCreate. A value of 0 or less
	 * counts as no package, which switches the summaries in onCreate to their fallback text.
	 */
	private long mMonthPackageBytes;
	/**
	 * userDefinedSelect reloads this from the config before showing the day list, so an earlier
	 * pick is not carried over.
	 */
	private int mSelectedDay;// 月结日期
	/**
	 * Warning threshold as a percentage. It is shown on a SeekBar with range 0 to 100 and as text,
	 * so 80 appears as 80%.
	 */
	private int mWarnPercent;
	/**
	 * Daily use threshold in bytes. When it is 0 or less, onCreate shows one thirtieth of the
	 * monthly package instead.
	 */
	private long mDayUseBytes;
	private CheckedTextView mStartDayView;
	private CheckedTextView mEndDayView;
	private Button mConfirmButton;
	private Button mCancelButton;
	/**
	 * Day labels from MonthDayList, fetched again each time a closing-day or day-list dialog is
	 * built.
	 */
	private List<String> mClosingDayList;
	/**
	 * Created once in onCreate and handed out by getProgressDialog. onCorrectionResult dismisses
	 * it if it is showing.
	 */
	private ProgressDialog mProgressDialog;
	private ArrayAdapter<String> mCityAdapter;
	private ArrayAdapter<String> mProvinceAdapter;
	private ArrayAdapter<String> mOperatorAdapter;
	private ArrayAdapter<String> mBrandAdapter;
	/**
	 * CodeName lists from TrafficCorrectionManager. Each entry pairs an mCode with a display
	 * mName, and the spinner name arrays follow the same order, so a spinner position indexes
	 * both.
	 */
	private List<CodeName> mProvinces;
	private List<CodeName> mCities;
	private List<CodeName> mCarries;
	private List<CodeName> mBrands;
	private TrafficCorrectionConfig mCorrectionConfig;
	private String mBrandCode;
	/**
	 * Snapshot taken at the end of onCreate, in the order province code, SIM type, carrier code,
	 * brand code.
	 */
	private String[] mSavedCardInfo = new String[4];
	/**
	 * Display arrays backing the four card spinners. They are rebuilt each time a new card setting
	 * dialog is created.
	 */
	private String[] mCityNames;
	private String[] mProvinceNames;
	private String[] mBrandNames;
	private String[] mOperatorNames;
	private String mSimCardType;
	private String mCarrierCode;
	private String mSimType;
	private String mProvinceCode;
	private SmsReportHelper mSimInfoHelper;
	private TrafficCorrectionManager mCorrectionManager;
	boolean mCorrectionPending = false;
	boolean mAutoCorrect = true;
	boolean mStatisticsEnabled = true;

	/**
	 * Correction SMS number and text, read once from SmsReportHelper in onCreate and sent by
	 * onCorrectionResult when a reply has no unit.
	 */
	public String mCorrectionNumber = null;
	public String mCorrectionContent = null;

	/**
	 * These static accessors return the field's value at call time, so a dialog created after an
	 * earlier call is seen by later calls.
	 */
	public static CustomDialog getMonthPlanDialog(TrafficSettingActivity activity) {
		return activity.mMonthPlanDialog;
	}

	public static long getMonthPackageBytes(TrafficSettingActivity activity) {
		return activity.mMonthPackageBytes;
	}

	public static CheckBoxPreference getMonthPackagePref(TrafficSettingActivity activity) {
		return activity.mMonthPackagePref;
	}

	/**
	 * Builds and shows the closing-day dialog unless one is already on screen; a call made while
	 * it is showing does nothing. The start-day and end-day options, OK, cancel and the
	 * user-defined item each get a listener bound to this activity.
	 */
	private void ClosingDayShow() {
		if (mClosingDayDialog == null || !mClosingDayDialog.isShowing()) {
			mClosingDayDialog = new CustomDialog(TrafficSettingActivity.this);
			mClosingDayDialog.setTitle(R.string.traffic_closing_day);
			mConfirmButton = (Button) mClosingDayDialog.findViewById(R.id.btn_left);
			mCancelButton = (Button) mClosingDayDialog.findViewById(R.id.btn_middle);
			mClosingDayDialog.addView(R.layout.user_defined);
			mStartDayView = (CheckedTextView) mClosingDayDialog.findViewById(R.id.ctv_startday);
			mEndDayView = (CheckedTextView) mClosingDayDialog.findViewById(R.id.ctv_endday);
			mStartDayView.setText(R.string.firstday_month);
			mEndDayView.setText(R.string.endday_month);

			mClosingDayList = MonthDayList.getDays();
			// toArray with an array of exactly the list's size fills and returns that array, so
			// dayItems holds the labels in list order for the OK listener.
			final String dayItems[] = mClosingDayList.toArray(new String[mClosingDayList.size()]);
			mStartDayView.setOnClickListener(new StartDayClickListener(this));
			mEndDayView.setOnClickListener(new EndDayClickListener(this));

			mConfirmButton.setOnClickListener(new ClosingDayOkListener(this, dayItems));
			mCancelButton.setOnClickListener(new ClosingDayCancelListener(this));
			CheckBoxPreference checkboxpreference = (CheckBoxPreference) mClosingDayDialog.findViewById(R.id.defined);
			checkboxpreference.setOnClickListener(new UserDefinedClickListener(this));
			mClosingDayDialog.show();

		}
	}

	public static CheckedTextView getStartDayView(TrafficSettingActivity activity) {
		return activity.mStartDayView;
	}

	public static CheckedTextView getEndDayView(TrafficSettingActivity activity) {
		return activity.mEndDayView;
	}

	public static CheckBoxPreference getMonthSettlementPref(TrafficSettingActivity activity) {
		return activity.mMonthSettlementPref;
	}

	public static CustomDialog getClosingDayDialog(TrafficSettingActivity activity) {
		return activity.mClosingDayDialog;
	}

	/**
	 * Lets outside code open the private day-list dialog.
	 */
	public static void openUserDefinedSelect(TrafficSettingActivity activity) {
		activity.userDefinedSelect();
	}

	public static List getProvinces(TrafficSettingActivity activity) {
		return activity.mProvinces;
	}

	public static TrafficCorrectionManager getCorrectionManager(TrafficSettingActivity activity) {
		return activity.mCorrectionManager;
	}

	public static String getProvinceCode(TrafficSettingActivity activity) {
		return activity.mProvinceCode;
	}

	public static List getCities(TrafficSettingActivity activity) {
		return activity.mCities;
	}

	public static String getSimType(TrafficSettingActivity activity) {
		return activity.mSimType;
	}

	/**
	 * Input dialog for the monthly package. The EditText is passed to the OK listener, and the
	 * dialog stays in mMonthPlanDialog for getMonthPlanDialog.
	 */
	private void MonthPlanShow() {
		if (mMonthPlanDialog == null || !mMonthPlanDialog.isShowing()) {
			mMonthPlanDialog = new CustomDialog(TrafficSettingActivity.this);
			mMonthPlanDialog.addView(R.layout.dialog);
			mMonthPlanDialog.setTitle(R.string.taocan_set);
			mMonthPlanDialog.setButtonText(R.id.btn_left, R.string.button_ok);
			EditText trafficplanedittext = (EditText) mMonthPlanDialog.findViewById(R.id.et_trans_plan);
			Button mMonthPlanOkButton = (Button) mMonthPlanDialog.findViewById(R.id.btn_left);
			Button mMonthPlanCancelButton = (Button) mMonthPlanDialog.findViewById(R.id.btn_middle);
			mMonthPlanCancelButton.setOnClickListener(new MonthPlanCancelListener(this));
			mMonthPlanOkButton.setOnClickListener(new MonthPlanOkListener(this, trafficplanedittext));
			mMonthPlanDialog.show();

		}
	}

	public static String[] getCityNames(TrafficSettingActivity activity) {
		return activity.mCityNames;
	}

	public static String[] getProvinceNames(TrafficSettingActivity activity) {
		return activity.mProvinceNames;
	}

	public static ArrayAdapter getCityAdapter(TrafficSettingActivity activity) {
		return activity.mCityAdapter;
	}

	public static List getCarriers(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mCarries;
	}

	public static String getCarrierCode(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mCarrierCode;
	}

	public static List getBrands(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mBrands;
	}

	public static String getBrandCode(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mBrandCode;
	}

	public static String[] getBrandNames(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mBrandNames;
	}

	public static ArrayAdapter getBrandAdapter(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mBrandAdapter;
	}

	public static String[] getSavedCardInfo(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mSavedCardInfo;
	}

	/**
	 * Maps the localized brand labels from string resources to card codes. Each call builds a new
	 * map, and if two resources resolve to the same text, the later put wins.
	 */
	public static HashMap buildBrandCodeMap(TrafficSettingActivity networkmanagersettingactivity) {
		HashMap hashmap = new HashMap();
		hashmap.put(networkmanagersettingactivity.getString(R.string.china_dx), "dx_card");
		hashmap.put(networkmanagersettingactivity.getString(R.string.Unicom_2g), "2g_card");
		hashmap.put(networkmanagersettingactivity.getString(R.string.Unicom_3g), "3g_card");
		hashmap.put(networkmanagersettingactivity.getString(R.string.yd_szx), "szx_card");
		hashmap.put(networkmanagersettingactivity.getString(R.string.yd_dgdd), "dgdd_card");
		hashmap.put(networkmanagersettingactivity.getString(R.string.yd_qqt), "qqt_card");
		return hashmap;
	}

	public static String getSimCardType(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mSimCardType;
	}

	public static CustomDialog getCardSettingDialog(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mCardSettingDialog;
	}

	public static ConfigManager getTrafficSettings(TrafficSettingActivity networkmanagersettingactivity) {
		return networkmanagersettingactivity.mTrafficSettings;
	}

	/**
	 * Each call returns a new list, so a caller can change it without affecting later calls.
	 */
	public static ArrayList getCarrierNames() {
		return buildCarrierNames();
	}

	/**
	 * Indexes 0 to 2 follow the carrier order of getCarrierNames. Any other index gives an empty
	 * list.
	 */
	public static ArrayList getBrandNamesFor(int carrierIndex) {
		return buildBrandNames(carrierIndex);
	}

	/**
	 * These setters only write the field. No summary text and no ConfigManager value is updated
	 * here.
	 */
	public static void setWarnPercent(TrafficSettingActivity activity, int warnPercent) {
		activity.mWarnPercent = warnPercent;
	}

	public static void setDayUseBytes(TrafficSettingActivity activity, long dayUseBytes) {
		activity.mDayUseBytes = dayUseBytes;
	}

	public static void setCityAdapter(TrafficSettingActivity activity,
			ArrayAdapter cityAdapter) {
		activity.mCityAdapter = cityAdapter;
	}

	public static void setCities(TrafficSettingActivity activity, List cities) {
		activity.mCities = cities;
	}

	public static void setProvinceCode(TrafficSettingActivity activity, String provinceCode) {
		activity.mProvinceCode = provinceCode;
	}

	public static void setCityNames(TrafficSettingActivity activity, String[] cityNames) {
		activity.mCityNames = cityNames;
	}

	/**
	 * Lets outside code open the private card dialog, passing correct through unchanged.
	 */
	public static void showCardSetting(TrafficSettingActivity activity, boolean correct) {
		activity.showCardSettingDialog(correct);
	}

	/**
	 * Builds the SIM card dialog with four spinners: province, city, carrier and brand. Its data
	 * comes from TrafficCorrectionManager when that has provinces, and otherwise from the built-in
	 * name lists in this class. The final show() runs on every call, including when the existing
	 * dialog is already showing.
	 */
	private void showCardSettingDialog(boolean correct) {
		if ((this.mCardSettingDialog == null) || (!this.mCardSettingDialog.isShowing())) {
			this.mCardSettingDialog = new CustomDialog(this);
			this.mCardSettingDialog.addView(R.layout.traffic_card_setting);
			this.mCardSettingDialog.setTitle(R.string.phone_card_setting);
			Spinner trafficProvinceSpinner = (Spinner) this.mCardSettingDialog
					.findViewById(R.id.net_manger_area_belongto);
			Spinner trafficCitySpinner = (Spinner) this.mCardSettingDialog.findViewById(R.id.net_manger_area_city);
			Spinner trafficOperatorSpinner = (Spinner) this.mCardSettingDialog
					.findViewById(R.id.net_manger_sim_operator);
			Spinner trafficBrandSpinner = (Spinner) this.mCardSettingDialog.findViewById(R.id.net_manger_sim_type);

			// Empty stored codes are replaced by fixed defaults and kept in the fields, so the
			// lookups below and the listeners see the default rather than an empty code.
			if (this.mBrandCode.equals("")) {
				this.mBrandCode = "30000";
			}

			if (this.mCarrierCode.equals("")) {
				this.mCarrierCode = "CMCC";
			}

			if (this.mSimType.equals("")) {
				this.mSimType = "10";
			}

			// If the province list is empty and no update is running, an update is started. While
			// an update runs, the manager's list is set aside even when it has entries. In both
			// cases this dialog uses the built-in lists.
			this.mProvinces = this.mCorrectionManager.getAllProvinces();
			if (!this.mSimInfoHelper.isUpdating()) {
				if (this.mProvinces.size() == 0) {
					this.mSimInfoHelper.startUpdate();
					this.mProvinces = new ArrayList();
				}
			} else {
				this.mProvinces = new ArrayList();
			}

			// Carriers are loaded here but used only when provinces were found; otherwise
			// buildCarrierNames supplies the names.
			this.mCarries = this.mCorrectionManager.getCarries();

			int provinceIndex;
			// provinceIndex ends at the last province whose code matches. If nothing matches, it stays
			// at 0, the first entry.
			if (this.mProvinces.size() != 0) {
				// This default applies only when manager data exists. In the fallback branch an
				// empty code simply selects index 0.
				if (this.mProvinceCode.equals("")) {
					this.mProvinceCode = "10";
				}

				provinceIndex = 0;
				this.mProvinceNames = new String[this.mProvinces.size()];
				for (int k = 0; k < this.mProvinces.size(); k++) {
					if (this.mProvinces.get(k).mCode.equals(this.mProvinceCode)) {
						provinceIndex = k;
					}

					this.mProvinceNames[k] = this.mProvinces.get(k).mName;
				}

			} else {

				// not found the province info
				ArrayList provinces = SmsReportHelper.getProvinceNames();
				this.mProvinceNames = (String[]) provinces.toArray(new String[provinces.size()]);
				boolean noProvinceCode = mProvinceCode.equals("");
				// indexOf returns -1 on a miss and Math.max turns that into 0, so a code not found
				// in the list selects the first name.
				provinceIndex = noProvinceCode ? 0 : Math.max(0, provinces.indexOf(mProvinceCode));
			}

			// The city spinner gets no adapter here; it is only handed to
			// ProvinceSelectedListener.
			this.mProvinceAdapter = new ArrayAdapter(this, R.layout.spinner_simple, mProvinceNames);
			this.mProvinceAdapter.setDropDownViewResource(R.layout.spinner_item);
			trafficProvinceSpinner.setAdapter(this.mProvinceAdapter);
			trafficProvinceSpinner.setSelection(provinceIndex);
			trafficProvinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this, trafficCitySpinner));
			trafficCitySpinner.setOnItemSelectedListener(new CitySelectedListener(this));

			int carrierIndex;
			if (this.mProvinces.size() != 0) {
				this.mOperatorNames = new String[this.mCarries.size()];
				carrierIndex = 0;
				// carrierIndex ends at the last carrier whose code matches, or 0 if none does.
				for (int m = 0; m < this.mCarries.size(); m++) {
					if (this.mCarries.get(m).mCode.equals(this.mCarrierCode)) {
						carrierIndex = m;
					}

					this.mOperatorNames[m] = this.mCarries.get(m).mName;
				}

			} else {
				ArrayList operators = buildCarrierNames();
				this.mOperatorNames = (String[]) operators.toArray(new String[operators.size()]);
				// Same miss-to-zero rule as for provinces: an unmatched carrier code selects the
				// first name.
				carrierIndex = !this.mCarrierCode.equals("") ? Math.max(0, operators.indexOf(mCarrierCode)) : 0;

			}

			this.mOperatorAdapter = new ArrayAdapter(this, R.layout.spinner_simple, mOperatorNames);
			this.mOperatorAdapter.setDropDownViewResource(R.layout.spinner_item);
			trafficOperatorSpinner.setAdapter(this.mOperatorAdapter);
			trafficOperatorSpinner.setSelection(carrierIndex);
			trafficOperatorSpinner.setOnItemSelectedListener(new CarrierSelectedListener(this, trafficBrandSpinner));
			// Brands are looked up by mCarrierCode, which the defaulting step above has made
			// non-empty.
			if (this.mProvinces.size() != 0) {
				this.mBrands = this.mCorrectionManager.getBrands(this.mCarrierCode);
				this.mBrandNames = new String[this.mBrands.size()];

				int n = 0;
				while (n < this.mBrands.size()) {
					this.mBrandNames[n] = this.mBrands.get(n).mName;
					++n;
				}
			} else {
				ArrayList brandNames = new ArrayList();
				// The fallback compares mCarrierCode with each built-in carrier name in turn. When
				// none is equal, carrierIndex from above picks the brand list, and that is 0 after
				// a miss.
				if (this.mCarrierCode.equals(buildCarrierNames().get(0))) {
					brandNames = buildBrandNames(0);
					this.mBrandNames = ((String[]) brandNames.toArray(new String[brandNames.size()]));
				} else if (this.mCarrierCode.equals(buildCarrierNames().get(1))) {
					brandNames = buildBrandNames(1);
					this.mBrandNames = ((String[]) brandNames.toArray(new String[brandNames.size()]));
				} else if (this.mCarrierCode.equals(buildCarrierNames().get(2))) {
					brandNames = buildBrandNames(2);
					this.mBrandNames = ((String[]) brandNames.toArray(new String[brandNames.size()]));
				} else {
					brandNames = buildBrandNames(carrierIndex);
					this.mBrandNames = ((String[]) brandNames.toArray(new String[brandNames.size()]));
				}
			}

			// The brand adapter uses the application context, while the other adapters use this
			// activity. No selection is set, so the spinner starts at its first brand.
			this.mBrandAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_simple, mBrandNames);

			this.mBrandAdapter.setDropDownViewResource(R.layout.spinner_item);
			trafficBrandSpinner.setAdapter(this.mBrandAdapter);
			trafficBrandSpinner.setOnItemSelectedListener(new BrandSelectedListener(this));
			Button confirmButton = (Button) this.mCardSettingDialog.findViewById(R.id.btn_left);
			Button cancelButton = (Button) this.mCardSettingDialog.findViewById(R.id.btn_middle);

			// onCorrectionResult calls this builder with correct set to true when a reply has
			// neither an M nor a K and no correction content is stored.
			confirmButton.setOnClickListener(new CardSettingOkListener(this, correct));
			cancelButton.setOnClickListener(new CardSettingCancelListener(this));
		}

		this.mCardSettingDialog.show();
	}

	public static int getSelectedDay(TrafficSettingActivity activity) {
		return activity.mSelectedDay;
	}

	public static CustomDialog getUserDefinedDialog(TrafficSettingActivity activity) {
		return activity.mUserDefinedDialog;
	}

	public static CheckBoxPreference getOpenMonitorPref(TrafficSettingActivity activity) {
		return activity.mOpenMonitorPref;
	}

	/**
	 * Maps a brand display name to its card code by exact match against the same labels
	 * buildBrandNames produces. Any other text returns an empty string, and brandName must not be
	 * null.
	 */
	public static String mapBrandToCardCode(String brandName) {
		String cardCode = "";
		if (brandName.equals("神州行"))
			cardCode = "szx_card";
		else if (brandName.equals("全球通"))
			cardCode = "qqt_card";
		else if (brandName.equals("动感地带"))
			cardCode = "dgdd_card";
		else if (brandName.equals("联通2G"))
			cardCode = "2g_card";
		else if (brandName.equals("联通3G"))
			cardCode = "3g_card";
		else if (brandName.equals("中国电信"))
			cardCode = "dx_card";
		return cardCode;
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate calls initSettingAndBack,
	 * which installs it as the title bar back listener.
	 */
	View.OnClickListener titleBarClickListener = new TitleBarClickListener(TrafficSettingActivity.this);

	/**
	 * The positions 0 to 2 here are the indexes that buildBrandNames and the fallback in
	 * showCardSettingDialog rely on.
	 */
	private static ArrayList<String> buildCarrierNames() {
		ArrayList carrierNames = new ArrayList();
		carrierNames.add("中国移动");
		carrierNames.add("中国联通");
		carrierNames.add("中国电信");
		return carrierNames;
	}

	/**
	 * Returns the built-in brand labels for one carrier index. An index outside 0 to 2 falls
	 * through the switch, giving an empty list and therefore an empty brand spinner.
	 */
	private static ArrayList<String> buildBrandNames(int carrierIndex) {
		ArrayList brandNames = new ArrayList();
		switch (carrierIndex) {
		case 0:
			brandNames.add("神州行");
			brandNames.add("全球通");
			brandNames.add("动感地带");
			break;

		case 1:
			brandNames.add("联通2G");
			brandNames.add("联通3G");
			break;

		case 2:
			brandNames.add("中国电信");
			break;
		}

		return brandNames;
	}

	public static void setBrandAdapter(TrafficSettingActivity activity,
			ArrayAdapter brandAdapter) {
		activity.mBrandAdapter = brandAdapter;
	}

	public static void setBrands(TrafficSettingActivity activity, List brands) {
		activity.mBrands = brands;
	}

	public static void setSimType(TrafficSettingActivity activity, String simType) {
		activity.mSimType = simType;
	}

	public static void setBrandNames(TrafficSettingActivity activity,
			String[] brandNames) {
		activity.mBrandNames = brandNames;
	}

	public static void setSelectedDayValue(TrafficSettingActivity activity, int selectedDay) {
		activity.mSelectedDay = selectedDay;
	}

	public static void setMonthPackageBytes(TrafficSettingActivity activity, long monthPackageBytes) {
		activity.mMonthPackageBytes = monthPackageBytes;
	}

	/**
	 * The open and close wrappers below run the private enable and disable routines. Those
	 * routines change the views and write nothing to ConfigManager.
	 */
	public static void openMonitor(TrafficSettingActivity activity) {
		activity.trafficOpenMonitor();
	}

	public static void setCarrierCode(TrafficSettingActivity activity, String carrierCode) {
		activity.mCarrierCode = carrierCode;
	}

	/**
	 * Confirmation dialog for clearing traffic data. Both buttons get listeners holding this
	 * activity, and the dialog stays in mClearDialog for getClearDialog.
	 */
	private void clearShow() {
		if ((this.mClearDialog == null) || (!this.mClearDialog.isShowing())) {
			this.mClearDialog = new CustomDialog(this);
			this.mClearDialog.setTitle(R.string.cmcc_warm);
			this.mClearDialog.setMsg(R.string.traffic_clean_msg);
			this.mClearDialog.setButtonOnClickListener(R.id.btn_left, new ClearOkListener(this));
			this.mClearDialog.setButtonOnClickListener(R.id.btn_middle, new ClearCancelListener(this));
			this.mClearDialog.show();
		}
	}

	public static void closeMonitor(TrafficSettingActivity activity) {
		activity.trafficCloseMonitor();
	}

	public static void setSimCardType(TrafficSettingActivity activity, String simCardType) {
		activity.mSimCardType = simCardType;
	}

	/**
	 * Input dialog for the daily use threshold, built like the monthly package dialog. The
	 * EditText goes to DayWarnOkListener.
	 */
	private void dayWarnShow() {
		if ((this.mDayWarnDialog == null) || (!this.mDayWarnDialog.isShowing())) {
			this.mDayWarnDialog = new CustomDialog(this);
			this.mDayWarnDialog.addView(R.layout.dialog);
			this.mDayWarnDialog.setTitle(R.string.day_use_tixing);
			this.mDayWarnDialog.setButtonText(R.id.btn_left, R.string.button_ok);
			EditText trafficplanedittext = (EditText) this.mDayWarnDialog.findViewById(R.id.et_trans_plan);
			Button mDayWarnOkButton = (Button) this.mDayWarnDialog.findViewById(R.id.btn_left);
			Button mDayWarnCancelButton = (Button) this.mDayWarnDialog.findViewById(R.id.btn_middle);
			mDayWarnCancelButton.setOnClickListener(new DayWarnCancelListener(this));

			mDayWarnOkButton.setOnClickListener(new DayWarnOkListener(this, trafficplanedittext));
			this.mDayWarnDialog.show();
		}
	}

	public static void openMonthPlan(TrafficSettingActivity activity) {
		activity.MonthPlanShow();
	}

	public static void setBrandCode(TrafficSettingActivity activity, String brandCode) {
		activity.mBrandCode = brandCode;
	}

	public static ProgressDialog getProgressDialog(TrafficSettingActivity activity) {
		return activity.mProgressDialog;
	}

	public static SmsReportHelper getSimInfoHelper(TrafficSettingActivity activity) {
		return activity.mSimInfoHelper;
	}

	public static CheckBoxPreference getExceedDayWarningPref(TrafficSettingActivity activity) {
		return activity.mExceedDayWarningPref;
	}

	/**
	 * Input dialog for the month's used traffic, with its own layout and field id. The EditText
	 * goes to HandCorrectOkListener.
	 */
	private void handShow() {
		if ((this.mHandDialog == null) || (!this.mHandDialog.isShowing())) {
			this.mHandDialog = new CustomDialog(this);
			this.mHandDialog.addView(R.layout.dialog_used);
			this.mHandDialog.setTitle(R.string.traffic_month_used_msg);
			this.mHandDialog.setButtonText(R.id.btn_left, R.string.button_ok);
			EditText trafficplanedittext = (EditText) this.mHandDialog.findViewById(R.id.et_trans_plan_used);
			Button mHandOkButton = (Button) this.mHandDialog.findViewById(R.id.btn_left);
			Button mHandCancelButton = (Button) this.mHandDialog.findViewById(R.id.btn_middle);
			mHandCancelButton.setOnClickListener(new HandCorrectCancelListener(this));
			mHandOkButton.setOnClickListener(new HandCorrectOkListener(this, trafficplanedittext));
			this.mHandDialog.show();
		}
	}

	public static void openDayStatis(TrafficSettingActivity activity) {
		activity.trafficDayOpenStatis();
	}

	/**
	 * One shared SettingItemClickListener serves all eleven items and the title bar, so it can
	 * only tell them apart by the View it is given. Back presses go to titleBarClickListener
	 * instead.
	 */
	private void initSettingAndBack() {
		// setting content item 被单击时的响应
		SettingItemClickListener itemClickListener = new SettingItemClickListener(this);

		this.mOpenMonitorPref.setOnClickListener(itemClickListener);
		this.mMonthPackagePref.setOnClickListener(itemClickListener);
		this.mMonthSettlementPref.setOnClickListener(itemClickListener);
		this.mCorrectPref.setOnClickListener(itemClickListener);
		this.mClearPref.setOnClickListener(itemClickListener);
		this.mHandCorrectPref.setOnClickListener(itemClickListener);
		this.mExceedWarningPref.setOnClickListener(itemClickListener);
		this.mExceedDayWarningPref.setOnClickListener(itemClickListener);
		this.mInformLimitPref.setOnClickListener(itemClickListener);
		this.mCardPref.setOnClickListener(itemClickListener);
		this.mInformDayPref.setOnClickListener(itemClickListener);
		this.mTitleBar.setOnClickListener(itemClickListener);
		this.mTitleBar.setOnBackListener(titleBarClickListener);
	}

	public static void closeDayStatis(TrafficSettingActivity activity) {
		activity.trafficDayCloseStatis();
	}

	public static CheckBoxPreference getExceedWarningPref(TrafficSettingActivity activity) {
		return activity.mExceedWarningPref;
	}

	public static void openStatis(TrafficSettingActivity activity) {
		activity.trafficOpenStatis();
	}

	public static void closeStatis(TrafficSettingActivity activity) {
		activity.trafficCloseStatis();
	}

	/**
	 * SeekBar dialog for the monthly warning percentage. The bar is limited to 0 to 100, starts at
	 * mWarnPercent, and WarnSeekBarListener receives the label view.
	 */
	private void monthTrafficWarnShow() {
		if ((this.mMonthTrafficWarnDialog == null) || (!this.mMonthTrafficWarnDialog.isShowing())) {
			this.mMonthTrafficWarnDialog = new CustomDialog(this);
			Button trafficwarninimizebutton = (Button) this.mMonthTrafficWarnDialog.findViewById(R.id.btn_left);
			Button trafficwarnmaximizebutton = (Button) this.mMonthTrafficWarnDialog.findViewById(R.id.btn_middle);
			this.mMonthTrafficWarnDialog.addView(R.layout.traffic_set_overmax);
			this.mMonthTrafficWarnDialog.setTitle(R.string.month_use_shengyu);
			this.mMonthTrafficWarnDialog.setButtonText(R.id.btn_left, R.string.button_ok);
			SeekBar warnseekbar = (SeekBar) this.mMonthTrafficWarnDialog.findViewById(R.id.seekBar);
			warnseekbar.setMax(100);
			warnseekbar.setProgress(this.mWarnPercent);
			TextView warnTextView = (TextView) this.mMonthTrafficWarnDialog.findViewById(R.id.tv_seekbar);
			// The label starts as the stored value plus a percent sign, for example 80 becomes
			// 80%.
			warnTextView.setText(new StringBuilder().append(this.mWarnPercent).append("%").toString());
			warnseekbar.setOnSeekBarChangeListener(new WarnSeekBarListener(this, warnTextView));
			trafficwarninimizebutton.setOnClickListener(new MonthWarnOkListener(this));
			trafficwarnmaximizebutton.setOnClickListener(new MonthWarnCancelListener(this));
			this.mMonthTrafficWarnDialog.show();
		}
	}

	public static void showMonthTrafficWarn(TrafficSettingActivity networkmanagersettingactivity) {
		networkmanagersettingactivity.monthTrafficWarnShow();
	}

	public static void showDayWarn(TrafficSettingActivity networkmanagersettingactivity) {
		networkmanagersettingactivity.dayWarnShow();
	}

	public static void showClear(TrafficSettingActivity networkmanagersettingactivity) {
		networkmanagersettingactivity.clearShow();
	}

	public static void showHand(TrafficSettingActivity networkmanagersettingactivity) {
		networkmanagersettingactivity.handShow();
	}

	public static void showClosingDay(TrafficSettingActivity activity) {
		activity.ClosingDayShow();
	}

	public static CustomDialog getHandDialog(TrafficSettingActivity activity) {
		return activity.mHandDialog;
	}

	public static CustomDialog getClearDialog(TrafficSettingActivity activity) {
		return activity.mClearDialog;
	}

	/**
	 * Greys out the items that depend on monitoring and blocks clicks on them, and closes both
	 * warning groups. mOpenMonitorPref is greyed but stays clickable, so monitoring can be
	 * switched back on.
	 */
	private void trafficCloseMonitor() {
		mOpenMonitorPref.applyDimmedColors();
		mMonthPackagePref.applyDimmedColors();
		mClearPref.applyDimmedColors();
		mCardPref.applyDimmedColors();
		mMonthSettlementPref.applyDimmedColors();
		mHandCorrectPref.applyDimmedColors();
		mCorrectPref.applyDimmedColors();
		mMonthPackagePref.setClickable(false);
		mClearPref.setClickable(false);
		mCardPref.setClickable(false);
		mMonthSettlementPref.setClickable(false);
		mHandCorrectPref.setClickable(false);
		mCorrectPref.setClickable(false);
		trafficCloseStatis();
		trafficDayCloseStatis();
		// The exceed items are unchecked here without any ConfigManager call. trafficOpenMonitor
		// restores their checks from the stored flags.
		mExceedWarningPref.setClickable(false);
		mExceedWarningPref.setChecked(false);
		mExceedDayWarningPref.setClickable(false);
		mExceedDayWarningPref.setChecked(false);

	}

	/**
	 * Monthly warning group: greys the exceed item and the limit reminder and blocks clicks on the
	 * reminder. The exceed item's clickability is left to the monitor switch.
	 */
	private void trafficCloseStatis() {
		mExceedWarningPref.applyDimmedColors();
		mInformLimitPref.applyDimmedColors();
		mInformLimitPref.setClickable(false);
	}

	/**
	 * Daily counterpart of trafficCloseStatis, acting on the daily exceed item and the day-use
	 * reminder.
	 */
	private void trafficDayCloseStatis() {
		mExceedDayWarningPref.applyDimmedColors();
		mInformDayPref.applyDimmedColors();
		mInformDayPref.setClickable(false);
	}

	private void trafficDayOpenStatis() {
		mExceedDayWarningPref.applyNormalColors();
		mInformDayPref.applyNormalColors();
		mInformDayPref.setClickable(true);
	}

	/**
	 * Reverses trafficCloseMonitor. Each warning group is reopened only when its stored flag is
	 * on, so a group that was off stays grey even though its exceed item becomes clickable again.
	 */
	private void trafficOpenMonitor() {
		mOpenMonitorPref.applyNormalColors();
		mMonthPackagePref.applyNormalColors();
		mClearPref.applyNormalColors();
		mCardPref.applyNormalColors();
		mMonthSettlementPref.applyNormalColors();
		mHandCorrectPref.applyNormalColors();
		mCorrectPref.applyNormalColors();
		mMonthPackagePref.setClickable(true);
		mClearPref.setClickable(true);
		mCardPref.setClickable(true);
		mMonthSettlementPref.setClickable(true);
		mHandCorrectPref.setClickable(true);
		mCorrectPref.setClickable(true);
		if (mTrafficSettings.isExceedWarningEnabled()) {
			trafficOpenStatis();
		}
		if (mTrafficSettings.isExceedDayWarningEnabled()) {
			trafficDayOpenStatis();
		}
		mExceedWarningPref.setClickable(true);
		mExceedWarningPref.setChecked(mTrafficSettings.isExceedWarningEnabled());
		mExceedDayWarningPref.setClickable(true);
		mExceedDayWarningPref.setChecked(mTrafficSettings.isExceedDayWarningEnabled());

	}

	private void trafficOpenStatis() {
		mExceedWarningPref.applyNormalColors();
		mInformLimitPref.applyNormalColors();
		mInformLimitPref.setClickable(true);
	}

	public static CustomDialog getDayWarnDialog(TrafficSettingActivity activity) {
		return activity.mDayWarnDialog;
	}

	/**
	 * Shows the full day list with the stored settlement day checked. Unlike the other builders,
	 * it reuses one dialog instance across calls instead of building a new one.
	 */
	private void userDefinedSelect() {
		mClosingDayList = MonthDayList.getDays();
		final String[] items = new String[mClosingDayList.size()];
		// toArray fills the given array when it is large enough, so items and dayItems are the
		// same array; the OK listener receives items.
		String[] dayItems = mClosingDayList.toArray(items);
		if (mUserDefinedDialog == null) {
			this.mUserDefinedDialog = new CustomDialog(TrafficSettingActivity.this);
		}
		mUserDefinedDialog.addView(R.layout.dialog1);
		// The checked index is the stored day minus one, so day 15 checks item 14.
		this.mSelectedDay = this.mTrafficSettings.getSettlementDay();
		mUserDefinedDialog.setSingleChoiceItems(dayItems, mSelectedDay - 1, new ClosingDayChoiceListener(this));
		mUserDefinedDialog.setTitle(R.string.traffic_closing_day);
		mUserDefinedDialog.setButtonText(R.id.btn_left, R.string.button_ok);
		final Button ClosingDayOkButton = (Button) mUserDefinedDialog.findViewById(R.id.btn_left);
		final Button ClosingDayCancelButton = (Button) mUserDefinedDialog.findViewById(R.id.btn_middle);
		mUserDefinedDialog.show();
		ClosingDayOkButton.setOnClickListener(new UserDefinedOkListener(this, items));
		ClosingDayCancelButton.setOnClickListener(new UserDefinedCancelListener(this));
	}

	public static long getDayUseBytes(TrafficSettingActivity activity) {
		return activity.mDayUseBytes;
	}

	public static CheckBoxPreference getInformDayPref(TrafficSettingActivity activity) {
		return activity.mInformDayPref;
	}

	public static int getWarnPercent(TrafficSettingActivity activity) {
		return activity.mWarnPercent;
	}

	public static CheckBoxPreference getInformLimitPref(TrafficSettingActivity activity) {
		return activity.mInformLimitPref;
	}

	public static CustomDialog getMonthTrafficWarnDialog(TrafficSettingActivity activity) {
		return activity.mMonthTrafficWarnDialog;
	}

	/**
	 * A unit letter decides the scale: any M or m means megabytes, otherwise any K or k means
	 * kilobytes, so a reply containing both letters is read as megabytes. With no unit, an empty
	 * stored correction content opens the card dialog, and otherwise the correction SMS is sent.
	 */
	@Override
	public final void onCorrectionResult(String result) {
		// The progress dialog is dismissed first, so every branch below, failures included, leaves
		// it closed.
		if ((this.mProgressDialog != null) && (this.mProgressDialog.isShowing())) {
			this.mProgressDialog.dismiss();
		}
		// TextUtils.isEmpty is true for both null and an empty string, and either one leads to the
		// failure toast at the end.
		if (!TextUtils.isEmpty(result)) {
			String strTrafficFlow;
			if ((!result.contains("M")) && (!result.contains("m"))) {
				if ((!result.contains("K")) && (!result.contains("k"))) {
					// This check reads the helper's current content, while the SMS below uses
					// mCorrectionContent and mCorrectionNumber as read in onCreate.
					if (this.mSimInfoHelper.getCorrectionContent().equals("")) {
						showCardSettingDialog(true);
					} else {
						SmsSender.send(mCorrectionContent, mCorrectionNumber);
						Toast.makeText(this,
								getResources().getString(R.string.traffic_correct_msg),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Same stripping, read as kilobytes. For example, "300K" becomes 300 * 1024 =
					// 307200 bytes. A reply such as "1.2.3K" keeps two dots, and parseDouble's
					// NumberFormatException is reported as a failed correction.
					strTrafficFlow = result.replaceAll("[^0-9\\.]", "");
					try {
						mTrafficSettings.setMonthUsedBytes((long) (Double.parseDouble(strTrafficFlow) * 1024.0D));
					} catch (NumberFormatException e) {
						Toast.makeText(this, R.string.traffic_correct_msg_failure, Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(this, R.string.traffic_correct_msg_succeed,
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Every character except digits and dots is removed, then the value is scaled by
				// 1024 twice. For example, 12.5M gives 12.5 * 1048576 = 13107200 bytes, and the
				// cast to long drops any fraction. A reply listing two values, such as 1.5M of
				// 2.0M, becomes 1.52.0 and fails to parse.
				strTrafficFlow = result.replaceAll("[^0-9\\.]", "");
				try {
					mTrafficSettings.setMonthUsedBytes((long) (Double.parseDouble(strTrafficFlow) * 1024.0D * 1024.0D));
				} catch (NumberFormatException e) {
					Toast.makeText(this, R.string.traffic_correct_msg_failure, Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(this, R.string.traffic_correct_msg_succeed,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.traffic_correct_msg_failure,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Views are looked up right after setContentView, listeners are attached, and then config
	 * values fill the items. trafficCloseMonitor has to run after the exceed items are checked
	 * from the config, because it unchecks them when monitoring is off.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficsetting);
		this.mOpenMonitorPref = ((CheckBoxPreference) findViewById(R.id.traffic_open_monitor_cp));
		this.mMonthPackagePref = ((CheckBoxPreference) findViewById(R.id.traffic_month_package_cp));
		this.mMonthSettlementPref = ((CheckBoxPreference) findViewById(R.id.traffic_month_settlement_cp));
		this.mCorrectPref = ((CheckBoxPreference) findViewById(R.id.traffic_correct_cp));
		this.mHandCorrectPref = ((CheckBoxPreference) findViewById(R.id.traffic_hand_correct));
		this.mCardPref = ((CheckBoxPreference) findViewById(R.id.traffic_card_cp));
		this.mExceedWarningPref = ((CheckBoxPreference) findViewById(R.id.traffic_exceed_warning_cp));
		this.mExceedDayWarningPref = ((CheckBoxPreference) findViewById(R.id.traffic_exceed_day_warning_cp));
		this.mInformLimitPref = ((CheckBoxPreference) findViewById(R.id.traffic_inform_limit_cp));
		this.mInformDayPref = ((CheckBoxPreference) findViewById(R.id.traffic_inform_day_cp));
		this.mClearPref = ((CheckBoxPreference) findViewById(R.id.traffic_clear_cp));
		this.mTitleBar = ((TitleBar) findViewById(R.id.tb_traffic));
		// Listeners are attached before mTrafficSettings is set. Clicks are delivered on the main
		// thread only after onCreate returns, so they see the loaded fields.
		initSettingAndBack();

		this.mTrafficSettings = ConfigManager.getInstance(this);// 流量设置统一接口
		this.mSimInfoHelper = SmsReportHelper.getInstance(this);// 移动联通电信
		this.mCorrectionManager = ManagerCreator.getManager(TrafficCorrectionManager.class);
		this.mMonthPackageBytes = this.mTrafficSettings.getMonthPackageBytes();// 月套餐流量
		this.mWarnPercent = this.mTrafficSettings.getWarnPercent();// 不限流量剩余流量提示
		this.mDayUseBytes = this.mTrafficSettings.getDayUseBytes();// 日使用阀值的提示
		this.mOpenMonitorPref.setChecked(this.mTrafficSettings.isMonitorEnabled());// 流量监控
		this.mExceedWarningPref.setChecked(this.mTrafficSettings.isExceedWarningEnabled());// 超流量提示本月已用完流量
		this.mExceedDayWarningPref.setChecked(this.mTrafficSettings.isExceedDayWarningEnabled());// 超流量提示本日已用完流量
		if (!this.mOpenMonitorPref.isChecked()) {
			trafficCloseMonitor();
		}

		// With no package (0 or less), the summary is left unchanged.
		if (this.mMonthPackageBytes > 0L) {
			this.mMonthPackagePref.setSummary(String.format(
					getResources()
							.getString(R.string.traffic_month_package_descpition),
					ByteFormatter.format(this.mMonthPackageBytes)));// 月套餐流量描述
		}

		this.mMonthSettlementPref.setSummary(getString(R.string.traffic_month_settlement_date_descpition,
						Integer.valueOf(this.mTrafficSettings.getSettlementDay())));// 月结日期描述
		this.mInformLimitPref.setSummary(this.getResources().getString(R.string.traffic_inform_limit_descpiton,
						new StringBuilder().append(this.mWarnPercent).append("%").toString()));// 不限流量剩余流量提示
		// The day reminder summary falls back in three steps: the daily threshold, else one
		// thirtieth of the package, else a no-value text. Example: with no daily threshold and a
		// 300 MB package of 314572800 bytes, it shows 10485760 bytes, which is 10 MB.
		if (this.mDayUseBytes > 0L) {
			this.mInformDayPref.setSummary(String.format(getResources()
					.getString(R.string.traffic_inform_day_use_descpition),
					ByteFormatter.format(this.mDayUseBytes)));// 日使用阀值的提示
		} else if (this.mMonthPackageBytes > 0L) {
			this.mInformDayPref.setSummary(String.format(getResources()
					.getString(R.string.traffic_inform_day_use_descpition),
					ByteFormatter.format(this.mMonthPackageBytes / 30L)));
		} else {
			this.mInformDayPref.setSummary(getString(R.string.traffic_inform_day_use_descpition_null));
		}
		this.mCorrectionConfig = this.mCorrectionManager.getConfig();
		// These four fields must be filled before the card dialog can open, because
		// showCardSettingDialog calls equals on each of them.
		this.mBrandCode = this.mSimInfoHelper.getBrandCode();
		this.mCarrierCode = this.mSimInfoHelper.getCarrierCode();
		this.mSimType = this.mSimInfoHelper.getSimType();
		this.mProvinceCode = this.mSimInfoHelper.getProvinceCode();
		// The snapshot keeps the values as loaded, before showCardSettingDialog replaces empty
		// codes with defaults.
		this.mSavedCardInfo[0] = this.mProvinceCode;
		this.mSavedCardInfo[1] = this.mSimType;
		this.mSavedCardInfo[2] = this.mCarrierCode;
		this.mSavedCardInfo[3] = this.mBrandCode;

		this.mCorrectionNumber = this.mSimInfoHelper.getCorrectionNumber();
		this.mCorrectionContent = this.mSimInfoHelper.getCorrectionContent();
		// The same instance is returned by getProgressDialog, and onCorrectionResult dismisses it
		// if it is showing.
		this.mProgressDialog = new ProgressDialog(this);
	}
}
