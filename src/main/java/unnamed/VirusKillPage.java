package unnamed;

import android.support.v4.app.Fragment;

/**
 * The virus scan and kill page of the com.soldabex.safe app's antivirus module (the program holds no
 * virus scan): an empty page.
 */
public class VirusKillPage extends Fragment {
}
