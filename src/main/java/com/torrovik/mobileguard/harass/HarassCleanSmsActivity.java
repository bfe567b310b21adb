/*
 * Shows a confirmation screen for clearing harassing messages: the left button asks
 * HarassCleanSmsController to clean all of them and closes, while the middle button only closes.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torrovik.mobileguard.R;

/*
 * 恶意短信清理
 */
public class HarassCleanSmsActivity extends Activity {

	/*
	 * 清除恶意短信
	 */
	private void doCleanSms() {
		View sure = findViewById(R.id.btn_left);
		View cancel = findViewById(R.id.btn_middle);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HarassCleanSmsController smsController = HarassCleanSmsController
						.getController(HarassCleanSmsActivity.this);
				smsController.cleanAllHarassMessages();
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, since window features must be set
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_clean_sms);
		doCleanSms();
	}
}
