// Part of the social share SDK's stand-in (see SocialShare): its set-up under another name.
package unnamed;

import android.content.Context;

public final class ShareInitHelper {
    public static void init(Context context) {
        SocialShare.init(context);
    }
}
