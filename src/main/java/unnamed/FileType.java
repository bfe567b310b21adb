/*
 * Lists the kinds of files that FileScanner.scan looks for; each has a lowercase name suffix and a
 * flag for whether hidden files count.
 */
package unnamed;

public enum FileType {

    APK(".apk");

    String suffix;

    boolean includeHidden;

    FileType(String suffix) {
        this.suffix = suffix;
        this.includeHidden = false;
    }
}
