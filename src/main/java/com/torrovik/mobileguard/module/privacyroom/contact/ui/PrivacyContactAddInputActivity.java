/*
 * Form for adding a number to the privacy contact list, or for editing one when started with a
 * "number" extra. In add mode the commit button shows; in edit mode the layout with the left and
 * middle buttons replaces it and the intent's name and number prefill the fields. Each path checks
 * that the number is non-empty digits, then opens a confirmation dialog from createDialog whose
 * buttons run listeners built in the constructor. Those listeners save through the contact
 * manager, directly or via saveContact, then toast, broadcast the change, dismiss the dialog and
 * finish. The chosen answer or reject action lives in defaultAction and is read only when a dialog
 * button saves.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacy.contact.SmsService;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.regex.Pattern;

import unnamed.AddInputTitleClickListener;
import unnamed.CallHandleType;
import unnamed.CallLogHelper;
import unnamed.LogUtil;
import unnamed.PrivacyCallManager;
import unnamed.PrivacyContactManager;
import unnamed.PrivacySmsManager;

public class PrivacyContactAddInputActivity extends BaseActivity implements OnClickListener {

    /**
     * Both are set from the input fields on each commit or left click and read later by the dialog
     * listeners and saveContact.
     */
    String contactName;
    String contactNumber;
    PrivacyContactManager contactManager;
    private PrivacySmsManager smsManager;
    PrivacyCallManager callManager;
    private CallLogHelper blacklistManager;
    private Button commitButton;
    private Button leftButton;
    private Button middleButton;
    private EditText nameEdit;
    private EditText numberEdit;
    /**
     * Holds the most recently created dialog; the listeners and saveContact dismiss whichever
     * instance this points to.
     */
    DialogFactory dialogFactory;
    /**
     * True when the launching intent carried a number; it makes saveContact take the edit branch
     * instead of the insert branch.
     */
    private boolean isEditMode;
    private LinearLayout answerButtonLayout;
    RadioButton getPhoneRadio;
    RadioButton throwPhoneRadio;
    private RadioGroup stateGroup;
    /**
     * Starts as Reject in onCreate and follows the radio group; copied into the entity only when a
     * dialog button saves.
     */
    CallHandleType defaultAction;
    /**
     * Digits only: "12345" matches and "123-45" does not; the empty string also matches, so
     * callers check for empty first.
     */
    Pattern phonePattern;
    PrivacyListEntity contactEntity;
    /**
     * Values from the launching intent; initialNumber is the key deleted when an edit changes the
     * number.
     */
    private String initialName;
    private String initialNumber;
    private SmsService settingsManager;
    private TitleBar titleBar;

    public PrivacyContactAddInputActivity() {
        this.dialogFactory = null;
        this.isEditMode = false;
        // Used by both dialogs' left button and the first dialog's middle button; it reads the
        // fields at click time, so the latest input is saved.
        this.dialogClickListener = new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Logs the name, number and the action's code before acting.
                LogUtil.debug(
                    "lisi",
                    "姓名"
                        + contactName
                        + "号码"
                        + contactNumber
                        + "接听方式"
                        + defaultAction.code
                );
                switch (v.getId()) {
                    // Left builds the entity and hands it to saveContact, which chooses the edit
                    // or insert handling.
                    case R.id.btn_left:
                        contactEntity = new PrivacyListEntity();
                        contactEntity.setDisplayName(contactName);
                        contactEntity.setPhoneNumber(contactNumber);
                        contactEntity.setDefaultAction(defaultAction);
                        PrivacyContactAddInputActivity
                            .this
                            .saveContact(
                                PrivacyContactAddInputActivity.this.contactEntity
                            );
                        break;
                    // Middle, wired only in the first dialog, adds the entity through addContact
                    // and finishes here, bypassing saveContact.
                    case R.id.btn_middle:
                        contactEntity = new PrivacyListEntity();
                        contactEntity.setDisplayName(contactName);
                        contactEntity.setPhoneNumber(contactNumber);
                        contactEntity.setDefaultAction(defaultAction);
                        contactManager.addContact(contactEntity);
                        // A duration of 0 is LENGTH_SHORT.
                        Toast.makeText(
                            PrivacyContactAddInputActivity.this,
                            R.string.commit_privacy_success,
                            0
                        ).show();
                        Intent data = new Intent("com.torrovik.privacy.contact");
                        sendBroadcast(data);
                        dialogFactory.dismiss();
                        finish();
                        break;
                }
            }
        };
        // Edit-dialog middle button: dismisses and finishes without saving.
        this.editClickListener = new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The left case does the same, though createDialog wires only the middle button to
                // this listener.
                switch (v.getId()) {
                    case R.id.btn_middle:
                    case R.id.btn_left:
                        dialogFactory.dismiss();
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Add mode: the number must be non-empty digits and not already a privacy contact
            // before the first dialog opens.
            case R.id.btn_from_input_commit:
                this.contactName = this.nameEdit.getText().toString();
                this.contactNumber = this.numberEdit.getText().toString();
                if ("".equals(this.contactNumber)
                    || this.contactNumber == null
                    || !this.phonePattern.matcher(
                        this.contactNumber
                    )
                        .matches()) {
                    Toast.makeText(this, R.string.plz_enter_phone, Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.contactManager.isInContacts(this.contactNumber)) {
                    Toast.makeText(this, R.string.already_exist, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    createDialog(0).show();
                    return;
                }
            // Edit mode's left button uses the same digit check but no duplicate check, as
            // saveContact checks only when the number changes.
            case R.id.btn_left:
                this.contactName = this.nameEdit.getText().toString();
                this.contactNumber = this.numberEdit.getText().toString();
                if ("".equals(this.contactNumber)
                    || this.contactNumber == null
                    || !this.phonePattern.matcher(this.contactNumber)
                        .matches()) {
                    Toast.makeText(this, R.string.plz_enter_phone, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    createDialog(1).show();
                    return;
                }
            // Edit mode's middle button leaves without saving.
            case R.id.btn_middle:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacycontactaddinput);
        this.titleBar = (TitleBar) findViewById(R.id.tb_add_input);
        this.titleBar.setOnTitleClickListener(new AddInputTitleClickListener(this));

        this.commitButton = (Button) findViewById(R.id.btn_from_input_commit);

        this.leftButton = (Button) findViewById(R.id.btn_left);

        this.middleButton = (Button) findViewById(R.id.btn_middle);

        this.leftButton.setOnClickListener(this);
        this.middleButton.setOnClickListener(this);
        this.stateGroup = (RadioGroup) findViewById(R.id.rg_phone_state);
        this.getPhoneRadio = (RadioButton) findViewById(R.id.rb_get_phone);
        this.throwPhoneRadio = (RadioButton) findViewById(R.id.rb_throw_phone);
        this.answerButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_answer);
        this.contactManager = PrivacyContactManager.getInstance(this);
        this.smsManager = PrivacySmsManager.getInstance(this);
        this.callManager = PrivacyCallManager.getInstance(this);
        this.settingsManager = SmsService.getInstance(this);
        this.blacklistManager = CallLogHelper.getInstance(this);
        this.nameEdit = (EditText) findViewById(R.id.contact_name);
        this.numberEdit = (EditText) findViewById(R.id.phone_number);
        this.commitButton.setOnClickListener(this);
        // A "number" extra switches to edit mode; a name extra alone does not.
        if (getIntent() != null) {
            this.initialName = getIntent().getStringExtra("name");
            this.initialNumber = getIntent().getStringExtra("number");
        }

        if (this.initialNumber != null) {
            this.nameEdit.setText(this.initialName);
            this.numberEdit.setText(this.initialNumber);
            this.isEditMode = true;
            this.answerButtonLayout.setVisibility(View.VISIBLE);
            this.commitButton.setVisibility(View.GONE);
        } else {
            this.isEditMode = false;
            this.answerButtonLayout.setVisibility(View.GONE);
            this.commitButton.setVisibility(View.VISIBLE);
        }

        this.phonePattern = Pattern.compile("^[0-9]*$");
        this.defaultAction = CallHandleType.Reject;

        this.stateGroup.setOnCheckedChangeListener(
            new OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(
                    RadioGroup group,
                    int checkedId
                ) {
                    // Two separate checks: an id matching neither radio leaves the action
                    // unchanged.
                    if (checkedId == getPhoneRadio.getId()) {
                        defaultAction = CallHandleType.Answer;
                    }

                    if (checkedId == throwPhoneRadio.getId()) {
                        defaultAction = CallHandleType.Reject;
                    }
                }
            }
        );
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs use the same ids as createDialog.
        return createDialog(id);
    }

    /**
     * Builds dialog 0 for adding or dialog 1 for editing and stores it in dialogFactory. Any other
     * id returns the previous dialog, or null if none was made yet.
     */
    private DialogFactory createDialog(int id) {
        switch (id) {
            case 0:
                this.dialogFactory =
                        new DialogFactory(
                                this,
                                getString(R.string.cmcc_warm),
                                getString(R.string.privacy_import_all_record_old)
                        );
                this.dialogFactory.setButtonOnClickListener(
                        R.id.btn_left,
                        this.dialogClickListener
                );
                this.dialogFactory.setButtonOnClickListener(
                        R.id.btn_middle,
                        this.dialogClickListener
                );
                break;
            case 1:
                this.dialogFactory =
                    new DialogFactory(
                        this,
                        getString(R.string.cmcc_warm),
                        getString(R.string.privacy_ready_edit_info)
                    );
                this.dialogFactory.setButtonOnClickListener(
                    R.id.btn_left,
                    this.dialogClickListener
                );
                // In dialog 1 the middle button cancels through editClickListener instead of
                // adding.
                this.dialogFactory.setButtonOnClickListener(
                    R.id.btn_middle,
                    this.editClickListener
                );
                break;
        }
        return this.dialogFactory;
    }

    public OnClickListener dialogClickListener;
    public OnClickListener editClickListener;

    /**
     * Saves the entity and closes the screen. In edit mode a changed number is checked first: if
     * it already exists the dialog closes with a toast and the screen stays open; otherwise the
     * old entry is deleted before saveOrUpdateContact writes the new one. In add mode
     * updateContact stores it.
     */
    public final void saveContact(PrivacyListEntity contact) {
        if (this.isEditMode) {
            LogUtil.debug("lisi", "编辑信息");
            // An unchanged number means an in-place update, so no duplicate check or delete is
            // needed.
            if (!this.contactNumber.equals(this.initialNumber)) {
                if (this.contactManager.isInContacts(this.contactNumber)) {
                    Toast.makeText(this, R.string.already_exist, Toast.LENGTH_SHORT).show();
                    dialogFactory.dismiss();
                    return;
                }
                // Deleting by the old number keeps the renamed entry from leaving its old record
                // behind.
                this.contactManager.deleteContact(this.initialNumber);
            }
            this.contactManager.saveOrUpdateContact(contact);
        } else {
            LogUtil.debug("lisi", "插入数据");
            this.contactManager.updateContact(contact);
        }
        if (this.isEditMode) {
            Toast.makeText(
                this,
                R.string.update_privacy_success,
                0
            ).show();
        } else {
            Toast.makeText(
                this,
                R.string.commit_privacy_success,
                0
            ).show();
        }
        // Both branches that reach here broadcast the contact-change action, dismiss the dialog
        // and finish.
        Intent data = new Intent("com.torrovik.privacy.contact");
        sendBroadcast(data);
        dialogFactory.dismiss();
        finish();
    }
}
