/*
 * Shows a scanned barcode result and, for web links, checks the link with a network query before
 * opening it. onCreate reads the "type" and "result" extras, and checkType uses the type to choose
 * which views and button remain; URI results start queryResult at once. onClick then reads
 * verified and unsafeWarning, which the static accessors let QueryCallback and the dialog listener
 * classes read or set, to choose between querying, warning and opening the browser. Other results
 * that keep the button open a web search on the text.
 */
package com.torrovik.mobileguard.toolkit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.TitleBarListener;
import unnamed.OpenLinkListener;
import unnamed.ContinueListener;
import unnamed.QueryCallback;
import unnamed.NetworkAvailability;
import unnamed.StringEncoder;
import com.google.zxing.client.result.ParsedResultType;
import unnamed.DeviceUtil;
import unnamed.NetworkClient;

public class ResultActivity extends Activity implements View.OnClickListener {
	/**
	 * Lazily built table from ParsedResultType ordinals to the case numbers used in checkType. Unmapped
	 * constants stay 0 and fall to the default branch.
	 */
	private static int[] switchMap;
	private Button openLinkButton;
	private ParsedResultType barcodeType;
	private String resultText;
	/**
	 * When true, onClick shows warnDialog instead of opening the browser; only setUnsafeWarning
	 * changes it.
	 */
	private boolean unsafeWarning;
	/**
	 * While false, clicking a URI result sends the query again instead of opening it; setVerified
	 * can only set it to true.
	 */
	private boolean verified;
	/**
	 * Set by onClick after a repeated query.
	 */
	private boolean checking;
	private CustomDialog warnDialog;
	private ImageView resultImage;
	private TextView scanResultText;
	private TitleBar titleBar;
	private TextView urlText;
	private TextView iconView;
	private LinearLayout resultLayout;
	private static String URL_PATTERN = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

	// Accessors used by the dialog, title bar and query callback classes.
	public static void callOpenBrowser(ResultActivity activity) {
		activity.openBrowser();
	}

	public static void setUnsafeWarning(ResultActivity activity, boolean unsafeWarning) {
		activity.unsafeWarning = unsafeWarning;
	}

	public static CustomDialog getWarnDialog(ResultActivity activity) {
		return activity.warnDialog;
	}

	public static boolean isUnsafeWarning(ResultActivity activity) {
		return activity.unsafeWarning;
	}

	public static TextView getScanResultText(ResultActivity activity) {
		return activity.scanResultText;
	}

	public static boolean isChecking(ResultActivity activity) {
		return activity.checking;
	}

	public static void callShowWarnDialog(ResultActivity activity) {
		activity.showWarnDialog();
	}

	public static void setVerified(ResultActivity activity) {
		activity.verified = true;
	}

	/**
	 * Without network, only the error text is shown and verified stays false. Otherwise the
	 * progress dialog (id 1) is shown and verified is set before the request; a request that can't
	 * be built or sent takes both back and shows the error text. The request body
	 * holds the IMSI, IMEI, a fixed UUID field and the URL as the single entry of "Message-body",
	 * encoded as UTF-8. The reply goes to QueryCallback.
	 */
	private void queryResult(String url) {
		boolean availability = NetworkAvailability.isNetworkAvailable(getApplicationContext());
		if (availability) {
			// The non-cancelable progress dialog for id 1 is built by onCreateDialog.
			showDialog(1);
			verified = true;
			try {
				NetworkClient client = NetworkClient.getInstance();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("IMSI", DeviceUtil.getImsi(this));
				jsonObject.put("IMEI", DeviceUtil.getImei(this));
				jsonObject.put("UUID", 62);
				JSONArray messageArray = new JSONArray();
				JSONObject messageObject = new JSONObject();
				messageObject.put("Content", url);
				messageArray.put(messageObject);
				jsonObject.put("Message-body", messageArray);
				QueryCallback callback = new QueryCallback(this);
				// The JSON text is encoded by StringEncoder before sending; the reply arrives in
				// the QueryCallback.
				client.request(StringEncoder.encode(jsonObject.toString(), "utf-8"), callback);
			} catch (JSONException | RuntimeException e) {
				e.printStackTrace();
				verified = false;
				// Failures to build or send reuse the callback's failure path, so they look the
				// same as a failed reply.
				new QueryCallback(this).onFailure(e);
			}
		} else {
			scanResultText.setText(R.string.network_error_sacn_again);
		}
	}

	private void checkType() {
		switch (getSwitchMap()[barcodeType.ordinal()]) {
		case 5:
			openLinkButton.setText(R.string.search);
			iconView.setVisibility(View.INVISIBLE);
			resultLayout.setVisibility(View.GONE);
			break;
		case 4:
			if (resultText.contains(":")) {
				String pattern = resultText.substring(0, resultText.indexOf(":"));
				boolean isUrl = pattern.equals("www") || pattern.equals("http") || pattern.equals("https");
				if (!isUrl) {
					resultLayout.setVisibility(View.GONE);
					openLinkButton.setVisibility(View.GONE);
					break;
				}
			}
			queryResult(resultText);
			break;
		case 11:
		// ISBN
			openLinkButton.setText(R.string.search);
			iconView.setVisibility(View.INVISIBLE);
			resultLayout.setVisibility(View.GONE);
			break;
		default:
			resultLayout.setVisibility(View.GONE);
			openLinkButton.setVisibility(View.GONE);
			break;
		}
	}

	private void initView() {
		iconView = (TextView) findViewById(R.id.tv_scan_result_icon);
		titleBar = (TitleBar) findViewById(R.id.code_tb);
		urlText = (TextView) findViewById(R.id.result_url);
		scanResultText = (TextView) findViewById(R.id.result_scan);
		openLinkButton = (Button) findViewById(R.id.open_link);
		openLinkButton.setOnClickListener(this);
		titleBar.setListener(new TitleBarListener(this));
		resultLayout = (LinearLayout) findViewById(R.id.scan_result_llyt);
	}

	private void openBrowser() {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri mUri;
			if (barcodeType == ParsedResultType.URI) {
				if (resultText.startsWith("http") || resultText.startsWith("https")) {
					mUri = Uri.parse(resultText);
				} else {
					mUri = Uri.parse("http://" + resultText);
				}
			} else {
				resultText = resultText.replaceAll("\\n", " ");
				mUri = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(resultText));
			}
			intent.setData(mUri);
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, R.string.no_browser, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showWarnDialog() {
		// Each call builds a new dialog, so getWarnDialog returns the latest one; the left button
		// goes to OpenLinkListener and the middle one to ContinueListener.
		warnDialog = new CustomDialog(this, R.string.cmcc_warm, R.string.not_safe_url1);
		warnDialog.setButtonOnClickListener(R.id.btn_left, new OpenLinkListener(this));
		warnDialog.setButtonOnClickListener(R.id.btn_middle, new ContinueListener(this));
		warnDialog.show();
	}

	@Override
	public void onClick(View v) {
		boolean hasNet = NetworkAvailability.isNetworkAvailable(ResultActivity.this);
		if (hasNet) {
			// An unchecked ParsedResultType.URI result starts a query instead of opening. checking is set after
			// that and is readable through isChecking.
			if (verified || barcodeType != ParsedResultType.URI) {
				if (unsafeWarning) {
					showWarnDialog();
				} else {
					openBrowser();
				}
			} else {
				queryResult(resultText);
				checking = true;
			}
		} else {
			// Without network, nothing is queried or opened.
			Toast.makeText(ResultActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		initView();
		Bundle extras = getIntent().getExtras();
		resultImage = (ImageView) findViewById(R.id.result_image);
		Bitmap mBitmap = null;

		if (extras != null) {
			// The image view is fixed at 330 by 330 pixels before any result is shown.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(330, 330);
			resultImage.setLayoutParams(params);
			barcodeType = (ParsedResultType) extras.getSerializable("type");
			resultText = extras.getString("result");
			urlText.setText(resultText);
			checkType();
			// The "barcode_bitmap" extra is optional; without it the image view gets null and
			// shows nothing. The decoded image is copied as a mutable RGB_565 bitmap.
			byte[] compressedBitmap = extras.getByteArray("barcode_bitmap");
			if (compressedBitmap != null) {
				mBitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
				mBitmap = mBitmap.copy(Bitmap.Config.RGB_565, true);
			}
			resultImage.setImageBitmap(mBitmap);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			// Not cancelable, so the back key cannot dismiss it while a query runs.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(this.getResources().getString(R.string.check_loading));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Built on first call and cached in the static field. Each constant is set in its own try, so
	 * a NoSuchFieldError for one leaves only that slot at 0. Only 4, 5 and 11 have branches in
	 * checkType, so ADDRESSBOOK's 1 or WIFI's 10, for example, reach the default branch.
	 */
	private static int[] getSwitchMap() {
		int[] switchMap = ResultActivity.switchMap;
		if (switchMap == null) {
			switchMap = new int[ParsedResultType.values().length];
			try {
				switchMap[ParsedResultType.ADDRESSBOOK.ordinal()] = 1;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.CALENDAR.ordinal()] = 9;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.EMAIL_ADDRESS.ordinal()] = 2;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.GEO.ordinal()] = 6;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.ISBN.ordinal()] = 11;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.PRODUCT.ordinal()] = 3;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.SMS.ordinal()] = 8;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.TEL.ordinal()] = 7;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.TEXT.ordinal()] = 5;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.URI.ordinal()] = 4;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				switchMap[ParsedResultType.WIFI.ordinal()] = 10;
			} catch (NoSuchFieldError ignored) {
			}
			ResultActivity.switchMap = switchMap;
		}
		return switchMap;
	}
}
