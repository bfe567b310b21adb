package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;

/**
 * Lists the black list of the older database on the screen, a number a line.
 */
public final class BlacklistClickListener implements View.OnClickListener {
    private final Activity activity;

    public BlacklistClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder text = new StringBuilder();
        for (Object entry : DatabaseHelper.getInstance(activity).query(BlackListEntity.class, null, null)) {
            text.append(((BlackListEntity) entry).getPhoneNumber()).append('\n');
        }
        ((TextView) activity.findViewById(R.id.list)).setText(text);
    }
}
