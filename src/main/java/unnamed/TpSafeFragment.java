package unnamed;

import android.support.v4.app.Fragment;

/**
 * A page of a module of the com.soldabex.safe app: TabPageActivity only compares the page's
 * class, to choose its title bar's button.
 */
public class TpSafeFragment extends Fragment {
}
