/*
 * Folder item that adds a title, a summary, a count, and hidden and locked flags.
 */
package unnamed;

public final class ApkInfo extends FolderItem {
    public String title;
    public String summary;
    public int count;
    public boolean hidden;
    public boolean locked;
}
