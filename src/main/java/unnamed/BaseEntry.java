package unnamed;

import java.io.Serializable;

/**
 * The base of the entries that the older screens list (security.entry.AppEntry).
 */
public class BaseEntry implements Serializable {
}
