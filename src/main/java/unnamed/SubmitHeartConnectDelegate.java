package unnamed;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.module.heartconnect.HeartRelationShip;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;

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
}
