package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

/**
 * 短信复原链接
 */
public final class RevertSmsConnection extends SmsServiceConnection {

    final SmsServiceConnector connector;

    final SmmsMessage message;

    public RevertSmsConnection(SmsServiceConnector connector, SmmsMessage message) {
        super(connector);
        this.connector = connector;
        this.message = message;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Must run first: it sets connector.smsService, which revertSms then calls. The message is
        // reverted on each connect.
        super.onServiceConnected(name, service);
        connector.revertSms(message);
        unbindIfReplaced();
    }

}
