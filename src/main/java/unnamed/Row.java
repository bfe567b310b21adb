package unnamed;

import java.util.LinkedHashMap;

/**
 * One row of a query of the older database layer: its values by column name, in column order.
 */
public class Row<T> extends LinkedHashMap<String, T> {
}
