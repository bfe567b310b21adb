/*
 * Lets the user add a phone number with an optional name to the whitelist, or edit an existing
 * entry passed in the launching intent under "data". Tapping the commit button first looks the
 * entered number up in the blacklist, with every '+' removed. If it is there, a dialog asks before
 * saving and then deletes it from the blacklist. Saving checks the field against REG_EXP and fills
 * the entity with the name, the attribution from NumberAttributionQuery and the current time. It
 * then writes the entity through WhiteHistoryDal and closes the screen on success.
 */
package com.torrovik.mobileguard.harass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.CustomDialog;
import unnamed.NumberAttributionQuery;

public class HarassEnterWhiteActivity extends BaseActivity implements OnClickListener {
    /**
     * Accepts one or more characters from the class of digits, '*', '#' and '|', because '|'
     * inside brackets is a literal; an input such as "+8612" fails on its '+'.
     */
    private static String REG_EXP = "[0-9|*|#]+";
    private EditText mPhoneNumber;
    private EditText mContactName;
    private TitleBar tb;
    private Button mAdd;
    BlackHistoryDal blackListService;

    private WhiteHistoryDal mWhiteHistoryDal;
    private NumberAttributionQuery mRegionUtils;

    WhiteListEntity mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_white);

        mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
        mRegionUtils = NumberAttributionQuery.getInstance(this);

        initUI();
    }

    private void initUI() {
        mPhoneNumber = (EditText) findViewById(R.id.phone_number);
        mContactName = (EditText) findViewById(R.id.contact_name);

        tb = (TitleBar) findViewById(R.id.tb);
        mAdd = (Button) findViewById(R.id.btn_white_commit);
        tb.setOnBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tb.init();
        mAdd.setOnClickListener(this);

        // An entity passed as "data" switches the screen to edit mode: both fields are prefilled
        // and the button shows the update label.
        mItem = (WhiteListEntity) getIntent().getSerializableExtra("data");
        if (mItem != null) {
            mPhoneNumber.setText(mItem.getPhoneNumber());
            mContactName.setText(mItem.getDisplayName());
            mAdd.setText(getResources().getString(R.string.update_commit_label));
        }
    }

    final void add2WhiteList() {
        WhiteListEntity entity = new WhiteListEntity();
        String phoneNumber = mPhoneNumber.getText().toString();
        // The field is tested as typed, '+' included, so a number that the blacklist lookup in
        // onClick accepts after stripping '+' is still rejected here and nothing is saved.
        if (null == phoneNumber || "".equals(phoneNumber) || !phoneNumber.matches(REG_EXP)) {
            Toast.makeText(getApplicationContext(), R.string.check_intercept_phone_number, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        entity.setPhoneNumber(phoneNumber);
        entity.setDisplayName(mContactName.getText().toString());
        entity.setAttribution(mRegionUtils.getAttribution(phoneNumber));
        entity.setDateTime(System.currentTimeMillis());
        // A false result from insert is reported as an existing whitelist entry and the screen
        // stays open; only a true result closes it.
        boolean result = mWhiteHistoryDal.insert(entity);
        if (!result) {
            Toast.makeText(this, R.string.harass_already_exists_in_whitelist, Toast.LENGTH_SHORT).show();
        }
        if (result) {
            Toast.makeText(getApplicationContext(), R.string.add_2_white_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    final void updateItem() {
        String phoneNumber = mPhoneNumber.getText().toString();
        if (null == phoneNumber || "".equals(phoneNumber) || !phoneNumber.matches(REG_EXP)) {
            Toast.makeText(getApplicationContext(), R.string.check_intercept_phone_number, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        String name = mContactName.getText().toString();
        // An empty name is stored as the one-character escape \b rather than as an empty string.
        mItem.setDisplayName(TextUtils.isEmpty(name) ? "\b" : name);
        mItem.setPhoneNumber(phoneNumber);
        mItem.setAttribution(mRegionUtils.getAttribution(phoneNumber));
        mItem.setDateTime(System.currentTimeMillis());
        // Edit mode writes back the entity received from the intent, with its name, number,
        // attribution and time overwritten above.
        mWhiteHistoryDal.update(mItem);
        Toast.makeText(getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The field text with every '+' removed; it is set on each click and read later by the
     * dialog's confirm handler for the blacklist delete.
     */
    String phoneNumber;

    @Override
    public void onClick(View v) {
        // replace removes all '+' characters, so "+8613" becomes "8613" for the blacklist lookup.
        phoneNumber = mPhoneNumber.getText().toString().replace("+", "");
        switch (v.getId()) {
        case R.id.btn_white_commit:
            // 查询黑名单，如果是黑名单，则显示提示框，询问是否从黑名单移出
            blackListService = BlackHistoryDal.getInstance(this);
            // A match hands the save to the dialog; the return below keeps the plain save path
            // from also running.
            if (blackListService.getByPhoneNumber(phoneNumber) != null) {
                final CustomDialog dialog = new CustomDialog(this, getString(R.string.cmcc_warm),
                        getString(R.string.harass_already_exsit_in_black));
                dialog.setButtonOnClickListener(R.id.btn_left, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItem != null) {
                            updateItem();
                        } else {
                            add2WhiteList();
                        }
                        // The raw field is tested again against REG_EXP, so the blacklist entry is
                        // deleted only when the save above passed validation.
                        if (mPhoneNumber.getText().toString().matches(REG_EXP)) {
                            blackListService.deleteByNumber(phoneNumber);
                        }
                    }
                });
                dialog.setButtonOnClickListener(R.id.btn_middle, new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            if (mItem != null) {
                updateItem();
            } else {
                add2WhiteList();
            }
            break;
        }
    }
}
