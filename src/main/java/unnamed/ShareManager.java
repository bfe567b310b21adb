package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Shares the com.soldabex.safe app through QQ and WeChat, and says how a share ended. */
public class ShareManager implements ShareListener {
    public static ShareManager instance;
    public final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onComplete(SharePlatform platform) {
        ToastUtil.show("分享成功");
    }

    @Override
    public void onError(SharePlatform platform, Throwable error) {
        ToastUtil.show("分享失败");
    }
}
