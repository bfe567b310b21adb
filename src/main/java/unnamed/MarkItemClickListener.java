/*
 * Handles a tap on a mark type row by asking for confirmation. The OK listener reads this object's
 * entity and adapter to return the type and close the screen.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkUserDefinedActivity;

final class MarkItemClickListener implements View.OnClickListener {
  final HarassMarkUserDefinedAdapter adapter;
  final UserMarkTypeEntity entity;
  
  MarkItemClickListener(HarassMarkUserDefinedAdapter adapter, UserMarkTypeEntity entity) {
    this.adapter = adapter;
    this.entity = entity;
  }
  
  @Override
  public final void onClick(View v) {
    // This is the same debounce as on the delete icon, sharing one last click time. A tap less
    // than 500 ms after any earlier accepted tap is dropped, unless the elapsed time is zero or
    // negative.
    if((System.currentTimeMillis() - HarassMarkUserDefinedActivity.getLastClickTime(adapter.activity) >= 500) || (System.currentTimeMillis() - HarassMarkUserDefinedActivity.getLastClickTime(adapter.activity)) <= 0) {
      HarassMarkUserDefinedActivity.setLastClickTime(adapter.activity, System.currentTimeMillis());
      
      DialogFactory dialog = new DialogFactory(adapter.activity);
      dialog.setTitle(R.string.cmcc_warm); 
      dialog.setMsg(R.string.confirm_mark);
      dialog.mBtnOK.setOnClickListener(new MarkConfirmListener(this, dialog));
      dialog.mBtnCancel.setOnClickListener(new MarkCancelListener(this, dialog));
      dialog.show();  
    } 
  }
}
