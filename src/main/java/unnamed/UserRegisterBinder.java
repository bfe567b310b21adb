package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** The data binder of a com.soldabex.safe account screen; its requests' callbacks hold it. */
public class UserRegisterBinder implements DataBinder {
}
