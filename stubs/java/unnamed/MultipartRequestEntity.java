// Stand-in for the outside library commons-httpclient 3 (multipart MultipartRequestEntity): a
// multipart/form-data body.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class MultipartRequestEntity {
    static final Charset UTF_8 = Charset.forName("UTF-8");
    private final HttpPart[] parts;
    private final String boundary;

    public MultipartRequestEntity(HttpPart[] parts, ContentType contentType) {
        this.parts = parts;
        this.boundary = contentType.boundary;
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public long getContentLength() {
        long length = tail().length;
        for (HttpPart part : parts) {
            length += part.head(boundary).length + part.dataLength() + 2;
        }
        return length;
    }

    public void writeRequest(OutputStream out) throws IOException {
        for (HttpPart part : parts) {
            out.write(part.head(boundary));
            part.sendData(out);
            out.write(new byte[] {'\r', '\n'});
        }
        out.write(tail());
        out.flush();
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(UTF_8);
    }
}
