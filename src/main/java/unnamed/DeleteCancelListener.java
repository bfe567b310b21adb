/*
 * Closes the delete-confirmation dialog when its cancel button is pressed, leaving the mark type
 * and the list as they were.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;

final class DeleteCancelListener implements View.OnClickListener {
  final DeleteItemClickListener parent;
  final DialogFactory dialog;
  
  DeleteCancelListener(DeleteItemClickListener parent, DialogFactory dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
