package unnamed;

import com.soldabex.safe.R;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.home.main.presenter.MainProgressView;

/** Puts the home screen's data in place: the title of its circle and the account signed in. */
public class HomeDataBinder implements DataBinder {
    public static void bind(HomeViewDelegate delegate) {
        MainProgressView progress = delegate.get(R.id.main_progress);
        progress.setTitle(delegate.getAttachedContext().getString(R.string.home_title));
        String user = UserManager.getInstance().getUserName();
        progress.setSubTitle(user != null ? user : "");
    }
}
