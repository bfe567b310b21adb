package com.torrovik.mobileguard.module.traffic.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torrovik.mobileguard.R;

import unnamed.TrafficStore;
import unnamed.TrafficManager;

/**
 * Buttons of the daily limit dialog. It works like the calibration dialog but also refuses values
 * under one byte and resets the day-over flag after saving.
 */
final class TrafficSettingActivity$4
  implements View.OnClickListener
{
  final TrafficSettingActivity activity;
  final EditText editText;

  TrafficSettingActivity$4(TrafficSettingActivity activity, EditText editText) {
	this.activity = activity;
	this.editText = editText;
  }

  @Override
  public final void onClick(View view) {
	String str;
	switch(view.getId()) {
	case R.id.btn_left:
       str = editText.getText().toString();
       if (!TextUtils.isEmpty(str)) {
             try {
                 // 输入以 MB 为单位，换算为字节
                 long bytes = (long) (Float.parseFloat(str) * 1024f * 1024f);
                 // The cast truncates, so input below one byte becomes 0 and is refused. For
                 // example, 0.0000005 MB is about 0.52 bytes. Negative input is refused here too.
                 if(bytes < 1L) {
                	 activity.showToast(String.format(activity.getString(R.string.traffic_toast_no_less_than), str, "0.000001"));
                 } else if(bytes < Long.MAX_VALUE) {
                     TrafficManager.setDayWarnValue(bytes);
                     activity.updateViews();
                     activity.dialogFactory.dismiss();
                     // The day-over flag is reset only after a new limit has been saved.
                     TrafficStore.getInstance(activity);
                     TrafficStore.setDayWarnOver(false);
                 } else {
                	 activity.showToast(String.format(activity.getString(R.string.traffic_toast_no_more_than), str, String.valueOf(8.796093E12f)));
                 }
             } catch(NumberFormatException e) {
            	 activity.showToast(String.format(activity.getString(R.string.traffic_toast_illegal), str));
             }
             break;
       }
       activity.dialogFactory.dismiss();
       break;

    default: {
        activity.dialogFactory.dismiss();
        break;
    }
	}
  }

}
