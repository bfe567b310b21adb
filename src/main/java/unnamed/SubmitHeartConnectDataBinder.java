package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** The connect request's screen binds no data of its own: its answer goes to the delegate. */
public class SubmitHeartConnectDataBinder implements DataBinder {
}
