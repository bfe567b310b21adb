package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** The scan's result comes from CommonService by event, so its binder holds nothing. */
public class ScanResultDataBinder implements DataBinder {
}
