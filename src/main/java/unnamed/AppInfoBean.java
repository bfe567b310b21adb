/*
 * Serializable data holder for one app's label, name, version, path and string items.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class AppInfoBean implements Serializable {
    public String label;
    public String name;
    public List<String> items;
    public String version;
    public String path;
}
