/*
 * Hosts the contacts backup screen. onCreate puts a ContactsBackupFragment into the container,
 * reusing one already found under its tag. The toolbar's left button closes the activity, and the
 * right button opens a drop-down built from R.array.contacts_backup. Picking an entry checks the
 * login, shows a non-cancelable progress dialog, records two statistics hits, sets the binder's
 * isBackup flag and sends a backup-info request. dismissProgressDialog and unregisterEventBus are
 * public hooks for closing that dialog and cancelling requests tagged with the binder class.
 */
package com.soldabex.safe.module.contacts;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.support.v4.app.Fragment;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.component.ui.ToolBar;

import java.util.Arrays;

import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.ContactsBackupFragment;
import unnamed.ContactsBackupInfoParams;
import unnamed.ContactsDataBinder;
import unnamed.ContactsViewDelegate;
import unnamed.DimensionUtil;
import unnamed.HttpRequestExecutor;
import unnamed.PopupPicker;
import unnamed.RequestBuilder;
import unnamed.ToastUtil;
import unnamed.ToolbarClickListener;
import unnamed.UserManager;

public class ContactsActivity extends BaseActivity {

    @Override
    public DataBinder getDataBinder() {
        return new ContactsDataBinder(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Fragment fragment;
        // After recreation the fragment manager may already hold the fragment under this tag, and
        // reusing it avoids adding a second instance.
        Fragment f = getSupportFragmentManager().findFragmentByTag("ContactsBackupFragment");
        if (f == null) {
            f = new ContactsBackupFragment();
        }
        fragment = f;
        // This commit is allowed even after the state has been saved, at the cost of possibly
        // losing the transaction on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container_view, fragment, "ContactsBackupFragment").commitAllowingStateLoss();
    }

    /**
     * Both this and onResume only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        final ToolBar bar = (ToolBar) ((ContactsViewDelegate) mViewDelegate).get(R.id.toolbar);
        bar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                final View view = bar.getRightView();
                // The popup is anchored to the toolbar's right view.
                final ListPopupWindow popup = PopupPicker.createPopup(view, Arrays.asList(getResources().getStringArray(R.array.contacts_backup)));
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        popup.dismiss();
                        String userId = String.valueOf(UserManager.getInstance().getUserId());
                        // String.valueOf turns a null user id into the text "null", so this check
                        // catches a user who is not logged in.
                        if (userId.equals("null")) {
                            ToastUtil.show("请先登录");
                            return;
                        }
                        ContactsViewDelegate delegate = (ContactsViewDelegate) mViewDelegate;

                        // The dialog is built once and reused on later picks, with the delegate
                        // set as its callback.
                        if (delegate.progressDialog == null) {
                            delegate.progressDialog = new AlertDialogBuilder(delegate.getAttachedContext())
                                    .setCancelable(false).setMessage("正在同步通讯录...");
                            delegate.progressDialog.callback = delegate;

                        }
                        delegate.progressDialog.show();
                        StatisticsType.BackupContacts.hit();
                        StatisticsType.ResumeContacts.hit();
                        ContactsDataBinder dataBinder = (ContactsDataBinder) mBinder;
                        // isBackup is true exactly when AppSettings reports no existing contacts
                        // backup. The same value goes to the binder and to the callback.
                        boolean backup = !AppSettings.hasContactsBackup();
                        dataBinder.isBackup = backup;
                        final String userName = UserManager.getInstance().getUserId();
                        // The request is tagged with the binder's class, so unregisterEventBus can
                        // cancel it.
                        HttpRequestExecutor.execute(
                                RequestBuilder.build(new ContactsBackupInfoParams(userName)),
                                new ContactsDataBinder.BackupInfoCallback(dataBinder, userName, backup), dataBinder.getClass());
                    }
                });
                popup.setDropDownGravity(Gravity.END);
                // For example, at density 3 with the anchor's bottom at 150 px, this gives 9 − 150
                // = −141 px, which raises the popup up over the anchor. The horizontal offset then
                // shifts it 3 dp left.
                popup.setVerticalOffset(DimensionUtil.dpToPx(3.0F) - view.getBottom());
                popup.setHorizontalOffset(DimensionUtil.dpToPx(-3.0F));
                popup.show();
            }
        });
    }

    @Override
    protected Class<ContactsViewDelegate> getViewDelegateClass() {
        return ContactsViewDelegate.class;
    }

    public final void dismissProgressDialog() {
        ContactsViewDelegate viewDelegate = (ContactsViewDelegate) mViewDelegate;
        if (viewDelegate.progressDialog != null) {
            // Does nothing if no pick has created the dialog yet.
            viewDelegate.progressDialog.dialog.dismiss();
        }
    }

    public final void unregisterEventBus() {
        // Cancels every request tagged with the binder class, including the backup-info request.
        HttpRequestExecutor.cancelRequests(((ContactsDataBinder) mBinder).getClass());
    }
}
