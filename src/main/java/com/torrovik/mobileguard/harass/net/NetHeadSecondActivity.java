/*
 * Runs the second setup screen. It adds a night window and two related options to the
 * NetHeadSettingEntry received under "entry" from NetHeadFirstActivity, then passes the entry on
 * the same way to NetHeadThirdActivity. The night checkbox gates the rest: the white-list box can
 * only be on while it is on, and the start and end fields open NetHeadFirstActivity's shared time
 * picker only then. Both boxes start from the saved settings, and the entry's flags are copied
 * from the boxes so the two stay in step.
 */
package com.torrovik.mobileguard.harass.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import unnamed.FavorUtils;
import unnamed.SettingsManager;
import unnamed.NetHeadActivityStack;

public class NetHeadSecondActivity extends Activity implements OnClickListener,
                                                              OnTouchListener
{
    /**
     * 下一步按钮
     */
    private Button                  downButton    ;
   
    /**
     * 上一步按钮
     */
    private Button                  upButton      ;
   
    /**
     * 起始时间
     */
    private EditText                startTimeEdit ;
   
    /**
     * 终止时间
     */
    private EditText                endTimeEdit   ;
   
    /**
     * 是否屏蔽夜间电话
     */
    private CheckBoxPreference      nightCheckBox ;
   
    /**
     * 是否屏蔽非白名单看护电话
     */
    private CheckBoxPreference      whiteCheckBox ;
    
    private SettingsManager         settingsManager       ;
   
    /**
     * 截获号码设置
     */
    private NetHeadSettingEntry     setting       ;
   
    @Override
    public void onClick (View v)
    {
        switch (v.getId())
        {
        // Turning night off also forces the white-list option off, in both the entry and the box.
        case R.id.evening_setting:
            nightCheckBox.toggleChecked();
            setting.night_status = nightCheckBox.isChecked();
            if (!nightCheckBox.isChecked())
            {
                setting.white_status = false;
                whiteCheckBox.setChecked(false);
            }
            break;
        case R.id.white_setting:
            // While night is off, clicks on the white-list box do nothing, so it cannot be turned
            // on by itself.
            if (setting.night_status)
            {
                whiteCheckBox.toggleChecked();
                setting.white_status = whiteCheckBox.isChecked();
            }
            break;
        case R.id.down_btn:
            StringBuffer stringBuffer = new StringBuffer();
            // The window is stored as "start-end", for example "20:00-22:00" from the defaults.
            // The flags are copied again so the entry matches the boxes.
            stringBuffer.append(startTimeEdit.getText()).append("-").append(endTimeEdit.getText());
            setting.night_status = nightCheckBox.isChecked();
            setting.white_status = whiteCheckBox.isChecked();
            setting.night_time = stringBuffer.toString();
            Intent intent = new Intent(this, NetHeadThirdActivity.class);
            Bundle bunlde = new Bundle();
            bunlde.putSerializable("entry", setting);
            intent.putExtras(bunlde);
            startActivity(intent);
            break;
        case R.id.up_btn:
            // Finishing returns to the previous screen.
            finish();
            break;
        default:
            break;
        }
    }
   
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass_netcall_second);
        NetHeadActivityStack.getInstance().add(this);
        settingsManager = SettingsManager.getInstance(this);
        // The screen needs the "entry" extra that NetHeadFirstActivity puts in its intent; every
        // later step writes into this object.
        setting = (NetHeadSettingEntry) getIntent().getSerializableExtra("entry");
        FavorUtils.getInstance().borderImage(NetHeadSecondActivity.this);
        initView();
    }
   
    private void initView ()
    {
        startTimeEdit = (EditText) findViewById(R.id.edit_f);
        endTimeEdit = (EditText) findViewById(R.id.edit_s);
        startTimeEdit.setCursorVisible(false);
        endTimeEdit.setCursorVisible(false);
        // The window starts at 20:00-22:00 each time the screen opens; only the checkboxes come
        // from the saved settings.
        startTimeEdit.setText("20:00");
        endTimeEdit.setText("22:00");
        nightCheckBox = (CheckBoxPreference) findViewById(R.id.evening_setting);
        // The checkboxes start from the saved settings and the entry's flags follow them, so
        // onTouch and the white-list click go by what is shown.
        nightCheckBox.setChecked(settingsManager.getNightStatus().booleanValue());
        whiteCheckBox = (CheckBoxPreference) findViewById(R.id.white_setting);
        whiteCheckBox.setChecked(nightCheckBox.isChecked()
                && settingsManager.getWhiteStatus().booleanValue());
        setting.night_status = nightCheckBox.isChecked();
        setting.white_status = whiteCheckBox.isChecked();
        downButton = (Button) findViewById(R.id.down_btn);
        upButton = (Button) findViewById(R.id.up_btn);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        nightCheckBox.setOnClickListener(this);
        whiteCheckBox.setOnClickListener(this);
        startTimeEdit.setOnTouchListener(this);
        endTimeEdit.setOnTouchListener(this);
    }
    
    private void setValue ()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(startTimeEdit.getText()).append("-").append(endTimeEdit.getText());
        setting.night_status = nightCheckBox.isChecked();
        setting.white_status = whiteCheckBox.isChecked();
        setting.night_time = stringBuffer.toString();
    }
   
    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        // As in NetHeadFirstActivity, returning true consumes every touch so the fields change
        // only through the picker. With night off, they cannot be changed at all.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            switch (v.getId())
            {
            case R.id.edit_f:
                if (setting.night_status)
                {
                    // The pickers open at 20:00 for the start and 22:00 for the end, matching the
                    // defaults set in initView.
                    NetHeadFirstActivity.showTimePicker(startTimeEdit, 1, 20, 0, this);
                }
                break;
            case R.id.edit_s:
                if (setting.night_status)
                {
                    NetHeadFirstActivity.showTimePicker(endTimeEdit, 2, 22, 0, this);
                }
                break;
            }
            break;
        default:;
        }
        return true;
    }
    
}
