package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The release notes list of the update dialog opened from the settings screen.
 */
public final class UpdateItemAdapter extends UpdateInfoAdapter {

    public UpdateItemAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
