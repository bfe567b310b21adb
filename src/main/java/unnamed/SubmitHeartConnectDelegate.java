package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.common.phone.ContactEntity;
import com.soldabex.safe.module.heartconnect.HeartRelationShip;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;

import org.json.JSONObject;

/**
 * The connect request's form: the contact's number (typed, scanned from the head image or picked
 * from the contacts below), a remark and the relation; its error line shows why it was not sent.
 */
public class SubmitHeartConnectDelegate extends ViewDelegate {
    public SubmitHeartConnectActivity activity;
    public TextView relationText;
    public EditText mobileEdit;
    public EditText remarkEdit;
    public TextView errorText;
    public ImageView avatarView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_submit_heart_connect;
    }

    /** The code of the relation shown (HeartRelationShip), null while none is picked. */
    public static String getRelationCode(String relation) {
        for (HeartRelationShip ship : HeartRelationShip.values()) {
            if (ship.name.equals(relation)) {
                return ship.code;
            }
        }
        return null;
    }

    /** Drops the requests of the screen that are not answered yet. */
    public static void release() {
        HttpRequestExecutor.cancelRequests("SubmitHeartConnectView");
    }

    /** The connect request's title bar: back closes the screen. */
    public static final class TitleClickListener extends ToolbarClickListener {
        private final SubmitHeartConnectActivity activity;

        public TitleClickListener(SubmitHeartConnectDelegate view, SubmitHeartConnectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBackClick() {
            activity.finish();
        }
    }

    /** The relation picked from the list shows in the form. */
    public static final class RelationItemClickListener implements AdapterView.OnItemClickListener {
        private final SubmitHeartConnectDelegate view;

        public RelationItemClickListener(SubmitHeartConnectDelegate view) {
            this.view = view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
            view.relationText.setText(String.valueOf(parent.getItemAtPosition(position)));
        }
    }

    /** The server's answer to the connect request: sent, the screen closes; else the error line says so. */
    public static final class ConnectRequestCallback extends ResponseCallback<JSONObject> {
        private final SubmitHeartConnectDelegate view;
        private final String mobile;

        public ConnectRequestCallback(SubmitHeartConnectDelegate view, String mobile) {
            this.view = view;
            this.mobile = mobile;
        }

        @Override
        public void onSuccess(JSONObject answer) {
            if (answer.optInt("code") == 200) {
                ToastUtil.show("已向" + mobile + "发送连接请求，等待对方同意");
                view.activity.finish();
            } else {
                showError("连接请求发送失败，请稍后再试！");
            }
        }

        @Override
        public void onError(Throwable error) {
            showError("网络异常，请稍后再试！");
        }

        private void showError(String text) {
            if (view.errorText != null) {
                view.errorText.setVisibility(View.VISIBLE);
                view.errorText.setText(text);
            }
        }
    }

    /** The contact picked is agreed to: its number (and name as the remark) go into the form, which is sent. */
    public static final class ContactConfirmClickListener implements View.OnClickListener {
        private final SubmitHeartConnectDelegate view;
        private final ContactEntity contact;
        private final AlertDialogBuilder dialog;

        public ContactConfirmClickListener(SubmitHeartConnectDelegate view, ContactEntity contact, AlertDialogBuilder dialog) {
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

    /** The contact picked is not to be connected: the dialog closes. */
    public static final class ContactCancelClickListener implements View.OnClickListener {
        private final AlertDialogBuilder dialog;

        public ContactCancelClickListener(SubmitHeartConnectDelegate view, AlertDialogBuilder dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dialog.dismiss();
        }
    }
}
