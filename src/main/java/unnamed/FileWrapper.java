/*
 * Holds one file part for RequestParams, with a fallback name when none is set.
 */
package unnamed;

import java.io.InputStream;

final class FileWrapper {
    public InputStream stream;
    public String fileName;
    public String contentType;

    public final String getFileName() {
        return (fileName != null) ? fileName : "nofilename";
    }
}
