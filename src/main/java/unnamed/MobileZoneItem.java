package unnamed;

/**
 * One app of the older screens' mobile zone: the module version's download entry.
 */
public final class MobileZoneItem extends AppItem {
    public MobileZoneItem(int icon, String name, String url) {
        super(icon, name, url);
    }
}
