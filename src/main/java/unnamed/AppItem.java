package unnamed;

/**
 * One app offered for download in the mobile zone: icon resource, label and download link.
 */
public class AppItem {
    public final int icon;
    public final String name;
    public final String url;

    public AppItem(int icon, String name, String url) {
        this.icon = icon;
        this.name = name;
        this.url = url;
    }
}
