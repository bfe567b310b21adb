package unnamed;

/**
 * FileInfo plus a flag, a name and info text.
 */
public class FolderItem extends FileInfo {
    public boolean flagged;
    public String name;
    public String info;
}
