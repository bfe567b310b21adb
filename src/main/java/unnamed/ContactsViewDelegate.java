package unnamed;

import android.content.DialogInterface;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.contacts.ContactsActivity;

/** The contacts backup screen: its title bar (the right button syncs) over the backup's page. */
public class ContactsViewDelegate extends ViewDelegate implements DialogInterface.OnDismissListener {
    public AlertDialogBuilder progressDialog;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initWidget() {
        ((ToolBar) get(R.id.toolbar)).setRightIcon(R.drawable.setting_selector);
    }

    /** The sync is over: the page shows the backup as it now stands. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ContactsBackupFragment page = (ContactsBackupFragment) ((ContactsActivity) getAttachedContext())
                .getSupportFragmentManager().findFragmentByTag("ContactsBackupFragment");
        if (page != null) {
            page.refresh();
        }
    }
}
