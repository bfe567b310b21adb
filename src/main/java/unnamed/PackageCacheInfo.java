/*
 * File record that adds a label, an extra string and a list of tags.
 */
package unnamed;

import java.util.List;

public class PackageCacheInfo extends FileInfo {
    public String label;
    public String extra;
    public List<String> tags;
}
