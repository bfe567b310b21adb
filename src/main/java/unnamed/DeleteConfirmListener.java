package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.harass.view.HarassMarkUserDefinedActivity;

final class DeleteConfirmListener implements View.OnClickListener {
  final DeleteItemClickListener parent;
  final DialogFactory dialog;
  
  DeleteConfirmListener(DeleteItemClickListener parent, DialogFactory dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    // Deletes from the store first, by the type's text, which the add dialog keeps unique: a type
    // added in this visit has no id (save leaves it 0). Then removes the list entry at the saved
    // index. The refresh keeps getCount in step with the list.
    try {
      HarassMarkUserDefinedActivity.getMarkTypeStore(parent.adapter.activity).db.delete(parent.entity, "mark_type");
    } catch (ServiceException e) {
      e.printStackTrace();
    }
    HarassMarkUserDefinedActivity.getMarkTypes(parent.adapter.activity).remove(parent.position);
    HarassMarkUserDefinedActivity.getAdapter(parent.adapter.activity).notifyDataSetChanged();
      
    dialog.dismiss();
  }
}
