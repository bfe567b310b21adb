package unnamed;

import android.view.View;

import com.soldabex.safe.R;
import com.soldabex.safe.common.phone.ContactEntity;

/** The contact picked is agreed to: its number (and name as the remark) go into the form, which is sent. */
public class SubmitHeartConnectDelegate$7 implements View.OnClickListener {
    private final SubmitHeartConnectDelegate view;
    private final ContactEntity contact;
    private final AlertDialogBuilder dialog;

    public SubmitHeartConnectDelegate$7(SubmitHeartConnectDelegate view, ContactEntity contact, AlertDialogBuilder dialog) {
        this.view = view;
        this.contact = contact;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        view.mobileEdit.setText(contact.number);
        view.remarkEdit.setText(contact.name);
        view.get(R.id.confirm_add_connect).performClick();
    }
}
