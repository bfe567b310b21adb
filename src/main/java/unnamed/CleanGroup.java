/*
 * One category of scan results. A type code from 0 to 11 fixes its title and icon, while the
 * listeners fill in its items and state. Groups sort by type code in ascending order.
 */
package unnamed;

import com.torrovik.mobileguard.R;

import java.util.List;
import java.util.Vector;

public final class CleanGroup implements Comparable {
    public final int iconRes;
    public final Integer type;
    /**
     * A Vector, so each add from the listener callbacks is synchronized. release sets it to null,
     * so release must be the last use of a group.
     */
    public List<FileInfo> items = new Vector();
    /**
     * Stays 0 until the matching scan finishes, when CleanListener sets it to 1.
     */
    public int state = 0;
    public String title;

    public CleanGroup(int type) {
        this.type = type;
        switch (type) {
            case 0:
                this.title = "缓存垃圾";
                this.iconRes = R.drawable.op_icon_cache;
                return;
            case 1:
                this.title = "卸载残留";
                this.iconRes = R.drawable.op_icon_remain;
                return;
            case 2:
                this.title = "广告垃圾";
                this.iconRes = R.drawable.op_icon_ad;
                return;
            case 3:
                this.title = "大文件";
                // Types 3, 6 and 7 share this icon; types 2 and 8 to 11 share the ad icon.
                this.iconRes = R.drawable.op_icon_apk;
                return;
            case 4:
                this.title = "内存加速";
                this.iconRes = R.drawable.op_icon_ram;
                return;
            case 5:
                this.title = "空文件";
                this.iconRes = R.drawable.op_icon_empty;
                return;
            case 6:
                this.title = "无用安装包";
                this.iconRes = R.drawable.op_icon_apk;
                return;
            case 7:
                this.title = "安装包";
                this.iconRes = R.drawable.op_icon_apk;
                return;
            case 8:
                this.title = "图片";
                this.iconRes = R.drawable.op_icon_ad;
                return;
            case 9:
                this.title = "音乐";
                this.iconRes = R.drawable.op_icon_ad;
                return;
            case 10:
                this.title = "视频";
                this.iconRes = R.drawable.op_icon_ad;
                return;
            case 11:
                this.title = "相册缩略图";
                this.iconRes = R.drawable.op_icon_ad;
                return;
            default:
                // Any code outside 0 to 11 makes construction fail.
                throw new RuntimeException("group not define!");
        }
    }

    public final void release() {
        this.items.clear();
        this.items = null;
    }

    @Override
    public final int compareTo(Object obj) {
        CleanGroup another = (CleanGroup) obj;
        // A null argument compares as equal, and any other object that isn't a CleanGroup throws
        // ClassCastException at the cast.
        return another == null ? 0 : this.type.compareTo(another.type);
    }
}
