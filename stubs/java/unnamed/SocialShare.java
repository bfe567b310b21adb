// Stand-in for the social share SDK (QQ, Qzone, WeChat friends and groups), which can't be had:
// with SharePlatform, ShareParams, ShareListener, ShareInitHelper and the *Platform and
// *ShareParams classes. A platform hands what is shared to its app on the phone with Android's
// share intent (SEND, text: title, text and link) and tells the listener that it is done.
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SocialShare {
    static Context context;
    private static final Map<String, SharePlatform> platforms = new HashMap<String, SharePlatform>();

    public static void init(Context context) {
        SocialShare.context = context.getApplicationContext();
        platforms.put(QqPlatform.NAME, new SharePlatform(QqPlatform.NAME, "com.tencent.mobileqq"));
        platforms.put(QzonePlatform.NAME, new SharePlatform(QzonePlatform.NAME, "com.tencent.mobileqq"));
        platforms.put(WechatFriendPlatform.NAME, new SharePlatform(WechatFriendPlatform.NAME, "com.tencent.mm"));
        platforms.put(WechatGroupPlatform.NAME, new SharePlatform(WechatGroupPlatform.NAME, "com.tencent.mm"));
    }

    public static SharePlatform getPlatform(String name) {
        return platforms.get(name);
    }
}
