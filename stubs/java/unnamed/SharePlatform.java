// Part of the social share SDK's stand-in (see SocialShare): a platform hands what is shared to
// its app with Android's share intent.
package unnamed;

import android.content.Intent;

public class SharePlatform {
    public final String name;
    private final String packageName;
    private ShareListener listener;

    SharePlatform(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.title, params.text, params.get("titleUrl"), params.get("url")}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, params.title).putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SocialShare.context.startActivity(send);
            if (listener != null) {
                listener.onComplete(this);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, e);
            }
        }
    }
}
