/*
 * On confirm, closes the dialog and returns the chosen type's text to the caller under the extra
 * "userMarkType" with the HarassUserMarkType result code. It then finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;

final class MarkConfirmListener implements View.OnClickListener {
   final MarkItemClickListener parent;
   final DialogFactory dialog;
   
   MarkConfirmListener(MarkItemClickListener parent, DialogFactory dialog) {
     this.parent = parent;
     this.dialog = dialog;
   }
   
   @Override
   public final void onClick(View v) {
     dialog.dismiss();
      
     Intent it = new Intent();
     it.putExtra("userMarkType", parent.entity.markType);
     parent.adapter.activity.setResult(CallType.HarassUserMarkType.code, it);
     parent.adapter.activity.finish();
   }
 }
