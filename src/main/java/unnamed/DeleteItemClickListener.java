/*
 * Handles a tap on a row's delete icon by opening a confirmation dialog. Its OK and cancel
 * listeners hold this object, so they can reach the adapter, the entity and the row index saved at
 * bind time.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkUserDefinedActivity;

final class DeleteItemClickListener implements View.OnClickListener {
  final HarassMarkUserDefinedAdapter adapter;
  final UserMarkTypeEntity entity;
  final int position;
  
  DeleteItemClickListener(HarassMarkUserDefinedAdapter adapter, UserMarkTypeEntity entity, int position) {
    this.adapter = adapter;
    this.entity = entity;
    this.position = position;
  }
  
  @Override
  public final void onClick(View v) { 
    // This debounce shares the activity's last click time with the mark listener. With the last
    // click at 1000 ms, a tap at 1300 is ignored and one at 1500 passes; an elapsed time of zero
    // or less also passes.
    if((System.currentTimeMillis() - HarassMarkUserDefinedActivity.getLastClickTime(adapter.activity) >= 500) || (System.currentTimeMillis() - HarassMarkUserDefinedActivity.getLastClickTime(adapter.activity) <= 0)) {
      HarassMarkUserDefinedActivity.setLastClickTime(adapter.activity, System.currentTimeMillis());
      
      DialogFactory dialog = new DialogFactory(adapter.activity);
      dialog.setTitle(R.string.cmcc_warm); 
      dialog.setMsg(R.string.confirm_delete);
      dialog.mBtnOK.setOnClickListener(new DeleteConfirmListener(this, dialog));
      dialog.mBtnCancel.setOnClickListener(new DeleteCancelListener(this, dialog));
      dialog.show();  
    }  
  }
}
