package unnamed;

import java.util.ArrayList;

/**
 * The rows of a query of the older database layer.
 */
public class DataSet<T> extends ArrayList<Row<T>> {
}
