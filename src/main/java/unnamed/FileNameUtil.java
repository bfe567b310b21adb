package unnamed;

/** Makes a text usable as a file or folder name. */
public final class FileNameUtil {
    /** The text without the characters that a file name can't hold, nor spaces. */
    public static String sanitize(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }
}
