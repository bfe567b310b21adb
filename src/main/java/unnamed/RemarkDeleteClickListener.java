/*
 * Confirms or cancels deleting one remark row chosen from the swipe menu. On the left button it
 * reads the entity at the stored position from the adapter, deletes it from storage, removes it
 * from the fragment's shared list and refreshes the view. Every button then closes the fragment's
 * current dialog.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;

final class RemarkDeleteClickListener implements OnClickListener {
    final RemarkMenuItemClickListener parent;
    final int position;

    RemarkDeleteClickListener(RemarkMenuItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(View clicked) {
        if (clicked.getId() == R.id.btn_left) {
            NumberRemarkEntity entity = (NumberRemarkEntity) parent.parent.fragment.remarkAdapter.getItem(position);
            parent.parent.fragment.numberRemarkManager.delete(entity);
            parent.parent.fragment.remarkList.remove(entity);
            parent.parent.fragment.remarkAdapter.notifyDataSetChanged();
        }
        parent.parent.fragment.dialogFactory.dismiss();
    }
}
