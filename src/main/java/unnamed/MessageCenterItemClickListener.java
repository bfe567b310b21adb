package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.soldabex.safe.module.msgcenter.model.MCEntity;

/** A tap on the update notice asks for the update, as the home screen does at its daily check. */
public class MessageCenterItemClickListener implements AdapterView.OnItemClickListener {
    private final MessageCenterViewDelegate delegate;

    public MessageCenterItemClickListener(MessageCenterViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MCEntity message = delegate.messages.get(position);
        if (message.msgType == 1) {
            EventBus.getInstance().post(new EventMessage("app_softupdate", delegate.getAttachedContext(), true, null));
        }
    }
}
