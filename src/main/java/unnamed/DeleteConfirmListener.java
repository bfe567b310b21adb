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
    // Deletes from the store by entity first, then removes the list entry at the saved index. The
    // refresh keeps getCount in step with the list.
    HarassMarkUserDefinedActivity.getMarkTypeStore(parent.adapter.activity).delete(parent.entity); 
    HarassMarkUserDefinedActivity.getMarkTypes(parent.adapter.activity).remove(parent.position);
    HarassMarkUserDefinedActivity.getAdapter(parent.adapter.activity).notifyDataSetChanged();
      
    dialog.dismiss();
  }
}
