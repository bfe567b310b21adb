package unnamed;

import android.support.v4.app.Fragment;

/**
 * The virus scan and kill page of the com.soldabex.safe app's antivirus module, which none of the
 * first commit's files shows (the program holds no virus scan): an empty page.
 */
public class VirusKillPage extends Fragment {
}
