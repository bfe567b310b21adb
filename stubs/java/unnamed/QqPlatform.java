// Part of the social share SDK's stand-in (see SocialShare): the platform's name.
package unnamed;

public final class QqPlatform {
    public static final String NAME = "Qq";
}
