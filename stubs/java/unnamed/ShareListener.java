// Part of the social share SDK's stand-in (see SocialShare): hears how a share ended.
package unnamed;

public interface ShareListener {
    void onComplete(SharePlatform platform);

    void onError(SharePlatform platform, Throwable error);
}
