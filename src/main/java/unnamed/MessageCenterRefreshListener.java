package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/** A pull on the message centre shows its list again, newest first. */
public class MessageCenterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MessageCenterViewDelegate delegate;

    public MessageCenterRefreshListener(MessageCenterViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRefresh() {
        delegate.showMessages();
    }
}
