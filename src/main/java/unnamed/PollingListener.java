package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;

/** On each tick of the polling task, hands the receiver the change again, which fetches the push messages. */
public class PollingListener {
    private final BroadcastReceiver receiver;

    public PollingListener(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public void onPoll() {
        receiver.onReceive(AppContext.instance.context, new Intent("com.soldabex.safe.polling"));
    }
}
