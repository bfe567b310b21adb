package com.torrovik.mobileguard.module.traffic.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torrovik.mobileguard.R;

import unnamed.TrafficStore;

/**
 * Buttons of the manual calibration dialog. Only btn_left saves. Any other button, or an empty
 * field, closes the dialog without changes.
 */
final class TrafficSettingActivity$3
  implements View.OnClickListener
{
  final TrafficSettingActivity activity;
  final EditText editText;

  TrafficSettingActivity$3(TrafficSettingActivity activity, EditText editText) {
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
                 long bytes = (long)(Float.parseFloat(str) * 1024f * 1024f);
                 // For example, 1.5 MB gives 1572864 bytes. The float-to-long cast clamps
                 // oversized input to Long.MAX_VALUE, so reaching it means too large. The dialog
                 // then stays open with a toast.
                 if(bytes < Long.MAX_VALUE) {
                     TrafficStore.setTotalForMonthUsed(bytes);
                     activity.updateViews();
                     activity.dialogFactory.dismiss();
                 } else {
                	 activity.showToast(String.format(activity.getString(R.string.traffic_toast_no_more_than), str, String.valueOf(8.796093E12f)));
                 }
             } catch(NumberFormatException e) {
            	 // Unparsable text shows a toast and keeps the dialog open.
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
