/*
 * Enumerates call categories, each pairing a public text label with a non-contiguous int code;
 * toString joins them as code, underscore, label.
 */
package unnamed;

public enum CallCategory {
    Other("其他", 0),
    Swindle("诈骗电话", 1),
    Harass("骚扰电话", 2),
    Express("快递送餐", 10),
    Intermediary("房产中介", 14),
    Promotion("广告推销", 15);

    public String description;
    public int code;

    private CallCategory(String name, int code) {
        this.description = name;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.code + "_" + this.description;
    }
}
