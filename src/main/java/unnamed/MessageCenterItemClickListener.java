package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soldabex.safe.module.msgcenter.model.MCEntity;
import com.soldabex.safe.module.msgcenter.presenter.MsgNetVirusDetailActivity;
import com.soldabex.safe.module.msgcenter.presenter.MsgVirusResultActivity;
import com.soldabex.safe.module.msgcenter.presenter.SafetyWeeklyActivity;

/**
 * A tap on the update notice asks for the update, as the home screen does at its daily check; on a
 * virus-scan result (type 2) it opens the result, on a weekly report (type 3) the week's figures up to its time,
 * on a net-virus message (type 4) the viruses that came with it.
 */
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
        } else if (message.msgType == 2) {
            delegate.getAttachedContext().startActivity(new Intent(delegate.getAttachedContext(), MsgVirusResultActivity.class).putExtra("data", message));
        } else if (message.msgType == 3) {
            delegate.getAttachedContext().startActivity(new Intent(delegate.getAttachedContext(), SafetyWeeklyActivity.class)
                    .putExtra("extra_key_safe_report_data", SafetyWeeklyDataBinder.weekOf(message.msgDate)));
        } else if (message.msgType == 4) {
            delegate.getAttachedContext().startActivity(new Intent(delegate.getAttachedContext(), MsgNetVirusDetailActivity.class)
                    .putExtra("extra_data", message.msgDate));
        }
    }
}
