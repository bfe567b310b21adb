package unnamed;

import com.soldabex.safe.component.SwipeRefreshLayoutAndLoad;

/** At the list's end the message centre reads its kept messages again. */
public class MessageCenterLoadListener implements SwipeRefreshLayoutAndLoad.OnLoadListener {
    private final MessageCenterViewDelegate delegate;
    private final MessageCenterDataBinder binder;

    public MessageCenterLoadListener(MessageCenterViewDelegate delegate, MessageCenterDataBinder binder) {
        this.delegate = delegate;
        this.binder = binder;
    }

    @Override
    public void onLoad() {
        binder.loadData(delegate);
    }
}
