package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Takes the files of a kind by their suffix: 0 pictures. */
public class FileTypeFilter implements FileFilter {
    private final int type;

    public FileTypeFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return type == 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp"));
    }
}
