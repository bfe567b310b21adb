package unnamed;

import java.io.Serializable;

/** The base of the entries that the older screens list: the package that an entry is about. */
public class BaseEntry implements Serializable {
    public String mPackageName;
}
