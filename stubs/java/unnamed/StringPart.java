// Stand-in for the outside library commons-httpclient 3 (multipart StringPart): a UTF-8 text part.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class StringPart extends HttpPart {
    private final byte[] content;

    /**
     * The byte argument carries no meaning (a marker parameter, as in HttpSender(byte)).
     */
    public StringPart(String name, String value, byte marker) {
        super(name);
        content = value.getBytes(MultipartRequestEntity.UTF_8);
    }

    @Override
    String headers() {
        return "\r\nContent-Type: text/plain; charset=UTF-8";
    }

    @Override
    long dataLength() {
        return content.length;
    }

    @Override
    void sendData(OutputStream out) throws IOException {
        out.write(content);
    }
}
