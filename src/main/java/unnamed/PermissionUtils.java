package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Names and icons of the apps in the permission table, and the words for its request ids (the
 * index in PermissionTableItem.mRids) and values (0 allow, 1 deny, 2 ask).
 */
public class PermissionUtils {
    private static final String[] REQUESTS = {"拨打电话", "发送短信", "读取联系人", "读取通话记录", "读取短信",
            "修改联系人", "修改通话记录", "读取手机识别码(IMEI)", "读取SIM卡识别码(IMSI)", "修改短信", "使用网络", "录音",
            "获取位置信息", "使用摄像头", "开机自启动"};
    private static final String[] PERMISSIONS = {"CALL_PHONE", "SEND_SMS", "READ_CONTACTS", "READ_CALL_LOG",
            "READ_SMS", "WRITE_CONTACTS", "WRITE_CALL_LOG", "READ_PHONE_STATE", "READ_PHONE_STATE", "WRITE_SMS",
            "INTERNET", "RECORD_AUDIO", "ACCESS_FINE_LOCATION", "CAMERA", "RECEIVE_BOOT_COMPLETED"};

    /** The request ids that an Android permission (android.permission.X) stands for. */
    static int[] requestIdsOf(String permission) {
        int[] ids = new int[0];
        for (int rid = 0; rid < PERMISSIONS.length; rid++) {
            if (permission.equals("android.permission." + PERMISSIONS[rid])
                    || rid == 12 && permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                ids = java.util.Arrays.copyOf(ids, ids.length + 1);
                ids[ids.length - 1] = rid;
            }
        }
        return ids;
    }

    public static String getAppName(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageManager().getDefaultActivityIcon();
        }
    }

    public static String getPermissionDescription(int value) {
        return value == 0 ? "允许" : value == 1 ? "拒绝" : value == 2 ? "询问" : "";
    }

    public static String getPackageNameByRequest(int requestId) {
        return requestId >= 0 && requestId < REQUESTS.length ? REQUESTS[requestId] : "";
    }
}
