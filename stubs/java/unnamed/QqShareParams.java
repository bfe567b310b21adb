// Part of the social share SDK's stand-in (see SocialShare): what is shared there.
package unnamed;

public class QqShareParams extends ShareParams {
}
