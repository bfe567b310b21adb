/*
 * Click listener that passes every click on its view to FlashlightActivity.toggleFlash for the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.plugin.flashlight.FlashlightActivity;

public final class FlashlightClickListener implements View.OnClickListener {
    final FlashlightActivity activity;

    public FlashlightClickListener(final FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        FlashlightActivity.toggleFlash(this.activity);
    }
}
