package com.torrovik.mobileguard.plugin.flashRing;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

/**
 * Applies a picked time. An index of 0 sets the start time, and any other value sets the end time.
 */
final class FlashRingActivity$2 implements TimePickerDialog.OnTimeSetListener {
	
	FlashRingActivity$2(FlashRingActivity flashRingActivity, int tag) {
		this.activity = flashRingActivity;
		this.index = tag;
	}

	@Override
	public final void onTimeSet(TimePicker timePicker, int hourOfDay,
			int minute) {
		String timeStr = FlashRingActivity.formatTime(hourOfDay, minute);
		if(this.index == 0){
			// Same packing as isNotAfterEnd, for example 8:30 becomes 830. A start equal to the
			// end is accepted.
			int currTime = hourOfDay * 100 + minute; 
			int endTime = this.activity.endHour * 100 + this.activity.endMinute;
			if (currTime <= endTime) {
				this.activity.startHour  = hourOfDay;
				this.activity.startMinute = minute;
				this.activity.startTimeView.setText(timeStr);
				SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
				editor.putInt("startHour", hourOfDay);
				editor.putInt("startminute" , minute);
				editor.commit();
			} else {
				// On rejection the fields, the label and the preferences all keep their old
				// values; only the toast shows.
				Toast.makeText(activity, activity.getString(R.string.start_can_not_big), Toast.LENGTH_LONG)
						.show();
			}
			
		}else{
			int currTime = this.activity.startHour * 100 + this.activity.startMinute ; 
			int endTime = hourOfDay * 100 + minute;
			// The end may equal the start but not come before it.
			if (currTime <= endTime) {
				this.activity.endTimeView.setText(timeStr);
				SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
				this.activity.endHour = hourOfDay;
				this.activity.endMinute = minute;
				editor.putInt("endHour", hourOfDay);
				editor.putInt("endminute", minute);
				editor.commit();
			} else {
				Toast.makeText(activity, activity.getString(R.string.end_can_not_samall), Toast.LENGTH_LONG)
						.show();
			}
		}
		// This runs whether or not the time was accepted.
		this.activity.timePickerDialog.dismiss();
	}
	
	final int index;
	final FlashRingActivity activity;

}
