package unnamed;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's support-library fragments.
 */
public abstract class BaseFragment extends Fragment {
}
