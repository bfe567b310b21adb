/*
 * Closes the mark-confirmation dialog on cancel; no result is set and the activity stays open.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;

final class MarkCancelListener implements View.OnClickListener {
   final MarkItemClickListener parent;
   final DialogFactory dialog;
   
   MarkCancelListener(MarkItemClickListener parent, DialogFactory dialog) {
     this.parent = parent;
     this.dialog = dialog;
   }
   
   @Override
   public final void onClick(View v) {
     dialog.dismiss();
   }
 }
