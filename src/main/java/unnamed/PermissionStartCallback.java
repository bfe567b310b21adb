package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.permissionlib.module.permission.RebootTipDialog;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;

/**
 * Follows the start of the permission service: the step that it reached, and the user's answer
 * to the restart that it asks for (shown by RebootTipDialog, waited for here).
 */
public final class PermissionStartCallback implements PermissionManager.InitListener {
    private final Context context;
    private int result;
    private boolean rebootAllowed;

    public PermissionStartCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int step) {
        result = step;
    }

    @Override
    public boolean onRebootRequired() {
        synchronized (RebootChoice.holder) {
            context.startActivity(new Intent(context, RebootTipDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            try {
                RebootChoice.holder.wait();
            } catch (InterruptedException e) {
                return false;
            }
            rebootAllowed = RebootChoice.holder.confirmed;
        }
        return rebootAllowed;
    }

    public int getResult() {
        return result;
    }

    public boolean isRebootAllowed() {
        return rebootAllowed;
    }
}
