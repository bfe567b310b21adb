package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** The family-guard history asks the server through its view delegate; the binder holds nothing. */
public class HeartProtectDataBinder implements DataBinder {
}
