package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.internal.telephony.ISmmsService;

/**
 * 短信服务器链接
 */
class SmsServiceConnection implements ServiceConnection {

    /**
     * This connection sets the connector's smsService on connect and clears it on disconnect.
     */
    final SmsServiceConnector owner;

    SmsServiceConnection(SmsServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.smsService = ISmmsService.Stub.asInterface(service);
    }

    /** A connection that a newer one has replaced in the connector unbinds once it has done its work. */
    final void unbindIfReplaced() {
        if (owner.connection != this) {
            owner.context.unbindService(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so deleteConversationAsync binds again instead of calling a disconnected
        // service.
        owner.smsService = null;
    }
}
