/*
 * Shows the summary after a scan: a safe or danger banner, total apps checked, counts for each
 * result category, scan method and elapsed time. The constructor inflates the layout and resolves
 * every child view once. The owning screen then pushes values through the count and time setters,
 * picks the banner with setScanResultState and wires a tap listener on each category row and on
 * the finish button.
 */
package com.torrovik.mobileguard.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

public class ScanResultView extends LinearLayout {
	public static int scanCount = 0;
	/**
	 * Kept so setScanTime can read its string resource.
	 */
	private Context context;
	private Button finishButton;
	private LinearLayout groupLayout;
	private LinearLayout virusLayout;
	private LinearLayout dangerousLayout;
	private LinearLayout pseudoLayout;
	private LinearLayout whiteLayout;
	private ImageView safeFlagIcon;
	private TextView safeFlagDescription;
	private TextView virusSizeText;
	private TextView dangerousSizeText;
	private TextView pseudoSizeText;
	private TextView whiteSizeText;
	private TextView appSizeText;
	private TextView scanMethodText;
	private TextView scanTimeText;

	public ScanResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.child_scan_result, this);

		groupLayout = ((LinearLayout) findViewById(R.id.child_scan_result_group));

		safeFlagIcon = ((ImageView) findViewById(R.id.virus_safe_flag));
		safeFlagDescription = ((TextView) findViewById(R.id.virus_safe_flag_description));
		scanTimeText = ((TextView) findViewById(R.id.virus_scan_time));
		finishButton = ((Button) findViewById(R.id.virus_scan_finish));
		scanMethodText = ((TextView) findViewById(R.id.virus_scan_method));

		// 总共
		appSizeText = ((TextView) findViewById(R.id.virus_scan_result_app_size));
		// 发现病毒个数
		virusSizeText = ((TextView) findViewById(R.id.tv_virus_scan_app_virus_size));

		virusLayout = ((LinearLayout) findViewById(R.id.virus_scan_result_virus));

		dangerousSizeText = ((TextView) findViewById(R.id.tv_virus_scan_app_dangerous_size));
		// 恶意类似病毒
		dangerousLayout = ((LinearLayout) findViewById(R.id.virus_scan_result_dangerous));
		// 伪装程序个数文本
		pseudoSizeText = ((TextView) findViewById(R.id.tv_virus_scan_app_pseudo_size));

		pseudoLayout = ((LinearLayout) findViewById(R.id.virus_scan_result_pseudo));

		whiteSizeText = ((TextView) findViewById(R.id.tv_virus_scan_app_white_size));

		whiteLayout = ((LinearLayout) findViewById(R.id.virus_scan_result_white));
	}

	/**
	 * Each count setter appends the counter suffix 个 to the number, for example 7 becomes 7个;
	 * negative values are shown as given.
	 */
	public final void setWhiteCount(int count) {
		whiteSizeText.setText(new StringBuilder(String.valueOf(count)).append("个").toString());
	}

	/**
	 * Elapsed milliseconds are turned into whole seconds by integer division, so a start of 1000
	 * and finish of 4500 gives 3500 ms and shows 3; a finish earlier than the start gives a
	 * negative number.
	 */
	public final void setScanTime(long startTime, long finishTime) {
		long time = finishTime - startTime;
		scanTimeText.setText(String.format(context.getString(R.string.phonevirus_scan_time), time / 1000));
	}

	public final void setVirusClickListener(OnClickListener virusClickListener) {
		virusLayout.setOnClickListener(virusClickListener);
	}

	public final void setPseudoCount(int count) {
		pseudoSizeText.setText(new StringBuilder(String.valueOf(count)).append("个").toString());
	}

	public final void setDangerousClickListener(OnClickListener dangerousClickListener) {
		dangerousLayout.setOnClickListener(dangerousClickListener);
	}

	public final void setVirusCount(int count) {
		virusSizeText.setText(new StringBuilder(String.valueOf(count)).append("个").toString());
	}

	public final void setPseudoClickListener(OnClickListener pseudoClickListener) {
		pseudoLayout.setOnClickListener(pseudoClickListener);
	}

	public final void setDangerousCount(int count) {
		dangerousSizeText.setText(new StringBuilder(String.valueOf(count)).append("个").toString());
	}

	public final void setWhiteClickListener(OnClickListener whiteClickListener) {
		whiteLayout.setOnClickListener(whiteClickListener);
	}

	/**
	 * Total number of apps checked, in the same counted format as the category counts.
	 */
	public final void setAppSize(int size) {
		appSizeText.setText(new StringBuilder(String.valueOf(size)).append("个").toString());
	}

	public final void setFinishClickListener(OnClickListener finishClickListener) {
		finishButton.setOnClickListener(finishClickListener);
	}

	/**
	 * The argument is a string resource id handed to setText(int), not a number to display, so a
	 * value that is not a valid id throws Resources.NotFoundException.
	 */
	public final void setScanMethod(int method) {
		scanMethodText.setText(method);
	}

	/**
	 * Only 1 and 3 are matched: 1 gives the normal icon, the title bar colour and 安全; 3 gives the
	 * red background, the exception icon and 危险; any other value, for example 2 or 0, falls to the
	 * orange background with the normal icon and 危险.
	 */
	public final void setScanResultState(int state) {
		switch (state) {
		case 1:
			safeFlagIcon.setImageResource(R.drawable.normal_icon);
			safeFlagDescription.setText("安全");
			groupLayout.setBackgroundResource(R.color.Titlebar_bg);
			break;
		case 3:
			groupLayout.setBackgroundResource(R.color.rubblish_red_bg);
			safeFlagIcon.setImageResource(R.drawable.exception_icon);
			safeFlagDescription.setText("危险");
			break;
		default:
			groupLayout.setBackgroundResource(R.color.scan_dangerous_orange_bg);
			safeFlagIcon.setImageResource(R.drawable.normal_icon);
			safeFlagDescription.setText("危险");
			break;
		}
	}
}
