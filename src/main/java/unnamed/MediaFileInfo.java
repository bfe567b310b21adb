package unnamed;

/** A video file or a folder of videos, with a name and, for a folder, how many it holds. */
public class MediaFileInfo {
    public String path;
    public String name;
    public int count;
}
