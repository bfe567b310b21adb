// Stand-in for the outside library commons-httpclient 3 (multipart Part): one form-data part.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class HttpPart {
    final String name;

    HttpPart(String name) {
        this.name = name;
    }

    /**
     * The part's header lines after Content-Disposition's name, e.g. a filename and a type.
     */
    abstract String headers();

    abstract long dataLength();

    abstract void sendData(OutputStream out) throws IOException;

    final byte[] head(String boundary) {
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + headers()
                + "\r\n\r\n").getBytes(MultipartRequestEntity.UTF_8);
    }
}
