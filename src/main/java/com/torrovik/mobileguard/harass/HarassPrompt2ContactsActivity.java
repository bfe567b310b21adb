/*
 * Asks whether a number passed in the "number" extra should be added to contacts, placing it into
 * the prompt text wherever the word "number" appears. Cancel just finishes. OK shows a list dialog
 * and finishes at once: the first item opens the system contact-insert screen, the second opens
 * SinglePickContactsActivity. Both pass the number as the "phone" extra.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.CustomDialog;

/**
 * 询问是否将号码添加至联系人
 */
public class HarassPrompt2ContactsActivity extends Activity implements View.OnClickListener {
    private String mNumber;
    private TextView tv_prompt_contacts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass_prompt_2_contacts);

        mNumber = getIntent().getStringExtra("number");

        initUI();
    }

    private void initUI() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        tv_prompt_contacts = (TextView) findViewById(R.id.tv_prompt_contacts);

        // replaceAll replaces every occurrence of the literal "number" in the prompt string with
        // mNumber, so the intent must carry that extra.
        String temp = getString(R.string.long_call_to_contacts_prompt).replaceAll("number", mNumber);
        tv_prompt_contacts.setText(temp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok: {
                // Copies the number into a final local, so the item listener still has it after
                // finish() runs and onDestroy sets mNumber to null.
                final String number = mNumber;
                final CustomDialog customDialog = new CustomDialog(getApplicationContext());
                // System alert window, so the dialog stays after this activity finishes
                customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                customDialog.setTitle(getString(R.string.add_2_contacts_title));
                customDialog.setItems(getResources().getStringArray(R.array.add_contacts_operation),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (customDialog.isShowing())
                                    customDialog.dismiss();
                                switch (position) {
                                    case 0: {
                                        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                                        // A new-task flag is needed because the prompt activity
                                        // has already finished by the time an item is picked. Only
                                        // the dialog window, built on the application context, is
                                        // still shown.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("phone", number);
                                        startActivity(intent);
                                        break;
                                    }
                                    case 1: {
                                        Intent intent = new Intent(HarassPrompt2ContactsActivity.this, SinglePickContactsActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("phone", number);
                                        startActivity(intent);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        });
                customDialog.show();
                // Finishes right after showing the dialog, so the prompt screen closes while the
                // operation choice stays on screen.
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNumber = null;
    }
}
