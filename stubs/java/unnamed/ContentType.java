// Stand-in for the outside library commons-httpclient 3 (HttpMethodParams as used for multipart
// bodies): holds the part boundary of one request.
package unnamed;

import java.util.Random;

public final class ContentType {
    final String boundary = "----MobileGuardBoundary" + Long.toHexString(new Random().nextLong());
}
