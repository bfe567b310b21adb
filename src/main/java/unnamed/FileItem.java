package unnamed;

/**
 * FileInfo plus display text and an int level.
 */
public final class FileItem extends FileInfo {
    public String text;
    public int level;
    // A vault entry: where the file was, and its encrypted copy in the vault.
    public String sourcePath;
    public String encryptedPath;
    public boolean isDirectory;
}
