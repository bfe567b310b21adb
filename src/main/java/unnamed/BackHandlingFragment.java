/*
 * Base for fragments whose hosting activity must implement BackHandledInterface. onCreate throws
 * ClassCastException if it does not, and each onStart registers the fragment with that host.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandlingFragment extends Fragment {
    protected BackHandledInterface host;

    public abstract boolean handleBack();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BackHandledInterface))
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        this.host = ((BackHandledInterface) getActivity());
    }

    public void onStart() {
        super.onStart();
        this.host.setBackHandlingFragment(this);
    }
}
