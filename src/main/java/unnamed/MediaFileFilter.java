package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Takes the media files of a kind by their suffix: 1 videos. */
public class MediaFileFilter implements FileFilter {
    private final int type;

    public MediaFileFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return type == 1 && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi")
                || name.endsWith(".mkv") || name.endsWith(".rmvb") || name.endsWith(".wmv") || name.endsWith(".mov"));
    }
}
