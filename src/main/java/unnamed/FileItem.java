package unnamed;

/**
 * FileInfo plus display text and an int level.
 */
public final class FileItem extends FileInfo {
    public String text;
    public int level;
}
