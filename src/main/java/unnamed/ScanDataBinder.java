package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** The call scan shows no data while it scans. */
public class ScanDataBinder implements DataBinder {
}
