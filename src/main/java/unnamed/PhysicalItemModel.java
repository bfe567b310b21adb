package unnamed;

/** A step of the one-key check (type 0 risks, 1 junk, 2 memory, 3 traffic), its progress and result. */
public class PhysicalItemModel {
    public int type;
    public int progress;
    public String result;
}
