package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

/**
 * Tells the user that a marked number went on the black list.
 */
public final class BlackListNotifier {
    public static void notifyAdded(Context context, String number) {
        Toast.makeText(context, R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
    }
}
