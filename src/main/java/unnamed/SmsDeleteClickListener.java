/*
 * Confirms or cancels deleting one reported SMS row. On the left button it takes the entity at the
 * stored position from the SMS adapter, deletes it from the report store, removes it from the
 * fragment's list and refreshes the view. Every button then closes the current dialog.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

final class SmsDeleteClickListener implements OnClickListener {
    final SmsMenuItemClickListener parent;
    final int position;

    SmsDeleteClickListener(SmsMenuItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(View clicked) {
        if (clicked.getId() == R.id.btn_left) {
            SmsReportEntity entity = (SmsReportEntity) parent.parent.fragment.smsAdapter.getItem(position);
            parent.parent.fragment.smsReportManager.delete(entity);
            parent.parent.fragment.smsList.remove(entity);
            parent.parent.fragment.smsAdapter.notifyDataSetChanged();
        }
        parent.parent.fragment.dialogFactory.dismiss();
    }
}
