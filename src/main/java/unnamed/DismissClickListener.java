/*
 * Button handler that only closes its dialog; PluginHelper attaches it to the cancel button of the
 * download confirmation dialog.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;

final class DismissClickListener implements View.OnClickListener {
    final DialogFactory dialog;

    DismissClickListener(DialogFactory dialogFactory) {
        this.dialog = dialogFactory;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
