package unnamed;

import android.content.Intent;

/**
 * Receives the same arguments as Activity.onActivityResult.
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
