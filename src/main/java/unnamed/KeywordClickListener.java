package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.KeyWordEntity;

/**
 * Lists the SMS keywords of the older database on the screen.
 */
public final class KeywordClickListener implements View.OnClickListener {
    private final Activity activity;

    public KeywordClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder text = new StringBuilder();
        for (Object keyword : DatabaseHelper.getInstance(activity).query(KeyWordEntity.class, null, null)) {
            text.append(((KeyWordEntity) keyword).getKeyword()).append('\n');
        }
        ((TextView) activity.findViewById(R.id.list)).setText(text);
    }
}
