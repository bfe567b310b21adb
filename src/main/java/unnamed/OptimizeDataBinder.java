package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** The com.soldabex.safe phone optimize's binder: its data is in OptimizeDataModel. */
public final class OptimizeDataBinder implements DataBinder {
}
