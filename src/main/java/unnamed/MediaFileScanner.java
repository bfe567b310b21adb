package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The files of a folder that the filter takes, by name. */
public final class MediaFileScanner {
    public static List<MediaFileInfo> scan(String dir, MediaFileFilter filter) {
        List<MediaFileInfo> list = new ArrayList<MediaFileInfo>();
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                MediaFileInfo info = new MediaFileInfo();
                info.path = file.getPath();
                info.name = file.getName();
                list.add(info);
            }
        }
        return list;
    }
}
