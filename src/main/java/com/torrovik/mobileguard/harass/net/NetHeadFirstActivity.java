/*
 * Runs the first screen of a multi-step setup that builds a NetHeadSettingEntry. The user picks up
 * to three time ranges and a mode; Next copies them into the entry and passes it to
 * NetHeadSecondActivity as a Serializable extra under "entry". Touching a range field opens the
 * static showTimePicker dialog, which writes an "HH:mm" string back into that field. Its static
 * flag and dialog are shared with NetHeadSecondActivity, so only one picker shows across both
 * screens. On creation, if the harass service reports no phone number set, a dialog asks for one,
 * and cancelling it closes the screen.
 */
package com.torrovik.mobileguard.harass.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.harass.service.NetHarassEntryService;

import java.util.ArrayList;

import unnamed.CommonDialog;
import unnamed.FavorUtils;
import unnamed.SettingsManager;
import unnamed.NetHeadActivityStack;

public class NetHeadFirstActivity extends Activity implements OnClickListener,
                                                              OnTouchListener
{
   
    /**
     * 第一个时间段范围左侧输入框
     */
    private EditText                firstRangeStart        ;
   
    /**
     * 第一个时间段范围右侧输入框
     */
    private EditText                firstRangeEnd          ;
   
    /**
     * 第二个时间段范围左侧输入框
     */
    private EditText                secondRangeStart       ;
   
    /**
     * 第二个时间段范围右侧输入框
     */
    private EditText                secondRangeEnd         ;
   
    /**
     * 第三个时间段范围左侧输入框
     */
    private EditText                thirdRangeStart        ;
   
    /**
     * 第三个时间段范围右侧输入框
     */
    private EditText                thirdRangeEnd          ;
   
    /**
     * 下一步按钮
     */
    private Button                  nextButton             ;
   
    /**
     * 单选框组
     */
    private RadioGroup              radioGroup             ;
   
    /**
     * 第一时间段范围字符串
     */
    private StringBuffer            firstRangeBuffer       ;
   
    /**
     * 第二时间段范围字符串
     */
    private StringBuffer            secondRangeBuffer      ;
   
    /**
     * 第三时间段范围字符串
     */
    private StringBuffer            thirdRangeBuffer       ;
   
    /**
     * 截获号码设置
     */
    private NetHeadSettingEntry     setting                ;
   
    /**
     * This flag is static, so it is shared with NetHeadSecondActivity, which calls showTimePicker
     * too. While it is true, further showTimePicker calls do nothing. The dialog clears it as it
     * closes.
     */
    public static Boolean           timeDialogShowing = false;// 控制时间选择对话框
                                                                 // 同一时间只显示一个
   
    private static AlertDialog      timeDialog             ;
   
    private SettingsManager         settingsManager        ;
   
    private NetHarassEntryService   harassService          ;
   
    /**
     * Only Next is handled here. Clicks from the six time fields, which also use this listener,
     * fall to default and do nothing. setValue must run before the entry is packed so that it
     * carries the current fields.
     */
    @Override
    public void onClick (View v)
    {
        switch (v.getId())
        {
        case R.id.next_btn:
            setValue();
            // The entry travels under the key "entry", which NetHeadSecondActivity reads back with
            // getSerializableExtra.
            Intent intent = new Intent(this, NetHeadSecondActivity.class);
            Bundle bunlde = new Bundle();
            bunlde.putSerializable("entry", setting);
            intent.putExtras(bunlde);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
   
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        settingsManager = SettingsManager.getInstance(this);
        harassService = NetHarassEntryService.getInstance(NetHeadFirstActivity.this);
        // The entry starts in mode 0 to match radiobutton1. initView checks that button before it
        // attaches the change listener, so the listener never runs for that first check and the
        // mode has to be set here.
        setting = new NetHeadSettingEntry();
        // The three buffers must exist before any Next click, since setValue empties and refills
        // them rather than creating new ones.
        secondRangeBuffer = new StringBuffer();
        thirdRangeBuffer = new StringBuffer();
        firstRangeBuffer = new StringBuffer();
        setting.mode = 0;
        NetHeadActivityStack.getInstance().add(this);
        setContentView(R.layout.activity_harass_netcall_first);
        FavorUtils.getInstance().borderImage(NetHeadFirstActivity.this);
        initView();
        // 尚未设置号码时弹出号码输入框
        if (!harassService.getNetHeadSettingPhone()){
            // This runs after initView, so the dialog opens over a built screen. showPhoneNum sets
            // the flag checked above only once a valid number is saved.
            showPhoneNum();
        }
    }
   
    @Override
    protected void onDestroy ()
    {
        // timeDialog is static and may belong to NetHeadSecondActivity, so only a picker this
        // screen owns is dismissed. Dismissing it runs its onDismiss listener, which clears
        // timeDialogShowing so another screen can open a picker.
        if (timeDialog != null && timeDialog.getOwnerActivity() == this && timeDialog.isShowing())
        {
            timeDialog.dismiss();
        }
        super.onDestroy();
    }
   
    private void initView ()
    {
        firstRangeStart = (EditText) this.findViewById(R.id.edit1_f);
        firstRangeEnd = (EditText) this.findViewById(R.id.edit1_s);
        secondRangeStart = (EditText) this.findViewById(R.id.edit2_f);
        secondRangeEnd = (EditText) this.findViewById(R.id.edit2_s);
        thirdRangeStart = (EditText) this.findViewById(R.id.edit3_f);
        thirdRangeEnd = (EditText) this.findViewById(R.id.edit3_s);
        firstRangeStart.setCursorVisible(false);
        firstRangeEnd.setCursorVisible(false);
        secondRangeStart.setCursorVisible(false);
        secondRangeEnd.setCursorVisible(false);
        thirdRangeStart.setCursorVisible(false);
        thirdRangeEnd.setCursorVisible(false);
        nextButton = (Button) this.findViewById(R.id.next_btn);
        radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup1);
        nextButton.setOnClickListener(this);
        firstRangeStart.setOnClickListener(this);
        firstRangeEnd.setOnClickListener(this);
        secondRangeStart.setOnClickListener(this);
        secondRangeEnd.setOnClickListener(this);
        thirdRangeStart.setOnClickListener(this);
        thirdRangeEnd.setOnClickListener(this);
        firstRangeStart.setOnTouchListener(this);
        firstRangeEnd.setOnTouchListener(this);
        secondRangeStart.setOnTouchListener(this);
        secondRangeEnd.setOnTouchListener(this);
        thirdRangeStart.setOnTouchListener(this);
        thirdRangeEnd.setOnTouchListener(this);
        // Checking radiobutton1 before the listener is attached keeps this initial state out of
        // the listener; mode 0 comes from onCreate.
        radioGroup.check(R.id.radiobutton1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
           
            @Override
            public void onCheckedChanged (RadioGroup group, int checkedId)
            {
                // radiobutton2 sets mode 1 and leaves only the first range editable. radiobutton1
                // restores mode 0 with all three ranges. onTouch also checks the mode before
                // opening a picker for ranges 2 and 3.
                if (checkedId == R.id.radiobutton2)
                {
                    // 禁用第二个时间段
                    secondRangeStart.setEnabled(false);
                    secondRangeEnd.setEnabled(false);
                    // 禁用第三个时间段
                    thirdRangeStart.setEnabled(false);
                    thirdRangeEnd.setEnabled(false);
                    setting.mode = 1;
                }
                if (checkedId == R.id.radiobutton1)
                {
                    // 启用第二个时间段
                    secondRangeStart.setEnabled(true);
                    secondRangeEnd.setEnabled(true);
                    // 启用第三个时间段
                    thirdRangeStart.setEnabled(true);
                    thirdRangeEnd.setEnabled(true);
                    setting.mode = 0;
                }
               
            }
        });
    }
   
    private void setValue ()
    {
        // result comes from the saved settings, not from anything on this screen.
        setting.result = settingsManager.getNetHeadResult();
        // The buffers are fields reused on every Next click, so they are emptied first. Otherwise,
        // returning from the second screen and pressing Next again would append to the old text,
        // so "06:00-07:00" would become "06:00-07:0006:00-07:00".
        firstRangeBuffer.delete(0, firstRangeBuffer.length());
        secondRangeBuffer.delete(0, secondRangeBuffer.length());
        thirdRangeBuffer.delete(0, thirdRangeBuffer.length());
        // A fresh list keeps earlier entries out of the new one. All three ranges are added in
        // order even in mode 1, and a pair of empty fields yields just "-".
        setting.time = new ArrayList<String>();
        firstRangeBuffer.append(firstRangeStart.getText()).append("-").append(firstRangeEnd.getText());
        secondRangeBuffer.append(secondRangeStart.getText()).append("-").append(
            secondRangeEnd.getText());
        thirdRangeBuffer.append(thirdRangeStart.getText()).append("-").append(thirdRangeEnd.getText());
        setting.time.add(firstRangeBuffer.toString());
        setting.time.add(secondRangeBuffer.toString());
        setting.time.add(thirdRangeBuffer.toString());
    }
   
    /**
     * Opens a 24-hour picker set to hour:minute and writes the chosen time into editText. which
     * picks the title: 1 gives a start-time title, 2 an end-time title, and anything else no
     * title. It does nothing while another picker is showing.
     */
    public static void showTimePicker (final EditText editText, int which, int hour,
            int minute, final Context con)
    {
        // A picker whose activity was destroyed while it showed never reaches onDismiss.
        if (timeDialogShowing && timeDialog != null && timeDialog.getOwnerActivity() != null
                && timeDialog.getOwnerActivity().isDestroyed())
        {
            // A picker whose activity is gone would otherwise leave the flag true and block every
            // later picker. This check can only catch that case when the context was an Activity,
            // since only then is an owner set.
            timeDialogShowing = false;
            timeDialog = null;
        }
        if (!timeDialogShowing)
        {
            // The flag is cleared again by the back-key listener and by onDismiss.
            timeDialogShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(con);
            View view_time = View.inflate(con, R.layout.activity_harass_netcall_settingtime, null);
            final TimePicker timePicker = (TimePicker) view_time.findViewById(R.id.time_picker);
            builder.setView(view_time);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
            switch (which)
            {
            case 1:
                builder.setTitle("选取起始时间");
                break;
            case 2:
                builder.setTitle("选取结束时间");
                break;
            default:;
            }
            builder.setPositiveButton("确  定", new DialogInterface.OnClickListener()
            {
               
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    StringBuffer time = new StringBuffer();
                    int hour = timePicker.getCurrentHour();
                    int minute = timePicker.getCurrentMinute();
                    // Single digits get a leading zero, so hour 7 and minute 5 give "07:05", while
                    // hour 13 and minute 30 give "13:30".
                    time.append(hour < 10 ? "0" + hour : hour).append(":").append(
                        minute < 10 ? "0" + minute : minute);
                    editText.setText(time.toString());
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
               
                @Override
                public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Only the key-up of Back clears the flag here. Returning false lets the
                    // dialog still handle Back and close, which also reaches onDismiss.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    {
                        timeDialogShowing = false;
                    }
                    return false;
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss (DialogInterface dialog)
                {
                    // Every way the dialog closes, including the positive button, passes through
                    // here, so this is what normally frees the flag for the next picker.
                    timeDialogShowing = false;
                }
            });
            timeDialog = builder.create();
            // The owner is what onDestroy and the stale-picker check compare against; a
            // non-Activity context leaves it unset.
            if (con instanceof Activity)
            {
                timeDialog.setOwnerActivity((Activity) con);
            }
            timeDialog.show();
        }
    }
   
    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        // Pickers open on ACTION_DOWN. Returning true for every event consumes the touch, so the
        // EditText's own handling (focus, keyboard, click) never runs and the fields change only
        // through the picker.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            switch (v.getId())
            {
            case R.id.edit1_f:
                // Each field opens at its own starting time: 06:00 and 07:00 for the first range,
                // 13:00 and 14:00 for the second, and 20:00 and 22:01 for the third.
                NetHeadFirstActivity.showTimePicker(firstRangeStart, 1, 6, 0, this);
                break;
            case R.id.edit1_s:
                NetHeadFirstActivity.showTimePicker(firstRangeEnd, 2, 7, 0, this);
                break;
            case R.id.edit2_f:
                // Ranges 2 and 3 open a picker only in mode 0, matching what the radio group
                // enables.
                if (setting.mode == 0)
                {
                    NetHeadFirstActivity.showTimePicker(secondRangeStart, 1, 13, 0, this);
                }
                break;
            case R.id.edit2_s:
                if (setting.mode == 0)
                {
                    NetHeadFirstActivity.showTimePicker(secondRangeEnd, 2, 14, 0, this);
                }
                break;
            case R.id.edit3_f:
                if (setting.mode == 0)
                {
                    NetHeadFirstActivity.showTimePicker(thirdRangeStart, 1, 20, 0, this);
                }
                break;
            case R.id.edit3_s:
                if (setting.mode == 0)
                {
                    NetHeadFirstActivity.showTimePicker(thirdRangeEnd, 2, 22, 1, this);
                }
                break;
            }
            break;
        default:;
        }
        return true;
    }
   
    /**
     * Returns the given instance's entry as it stands, so it holds the current mode and whatever
     * setValue last copied in.
     */
    public static NetHeadSettingEntry getSettingEntry (NetHeadFirstActivity frist)
    {
        return frist.setting;
    }
   
    public static NetHarassEntryService getHarassService (NetHeadFirstActivity frist)
    {
        return frist.harassService;
    }
   
    private void showPhoneNum ()
    {
        final CommonDialog myDialog = new CommonDialog(
            NetHeadFirstActivity.this);
        View view = View.inflate(NetHeadFirstActivity.this,
                R.layout.activity_harass_netcall_setting_phone_dialog, null);
        myDialog.setTitle(getString(R.string.cmcc_warm));
        final EditText editText = (EditText) view.findViewById(R.id.phonenum);
        myDialog.addView(view);
        myDialog.setButtonOnClickListener(R.id.btn_left, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input is trimmed before the check, so surrounding spaces don't make it fail.
                // Only a number that passes is saved, together with the service flag that onCreate
                // checks.
                String num = editText.getText().toString().trim();
                if (StringUtil.checkSearchPhone(num)) {
                    harassService.setNetHeadSettingPhone(true);
                    settingsManager.setNetHeadPhone(num);
                    myDialog.dismiss();
                } else {
                    // On a failed check the dialog stays open and shows a hint, so the user can
                    // retry.
                    Toast.makeText(NetHeadFirstActivity.this, R.string.cmcc_number_tips,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        myDialog.setButtonOnClickListener(R.id.btn_middle, new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The middle button closes both the dialog and this screen, so the setup cannot go
                // on without a number.
                myDialog.dismiss();
                finish();
            }
        });
        
        myDialog.show();
    }
   
}
