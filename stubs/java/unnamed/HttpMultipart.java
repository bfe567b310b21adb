// Stand-in for the outside library android-async-http (SimpleMultipartEntity, here HttpMultipart): a
// multipart/form-data body built in memory from text and file parts.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

public final class HttpMultipart extends AbstractHttpEntity {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final String boundary = "----MobileGuardBoundary" + Long.toHexString(new Random().nextLong());
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean firstWritten;
    private boolean lastWritten;

    public HttpMultipart() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String key, String value) {
        writeFirstBoundaryIfNeeded();
        write("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
        write(value);
        write("\r\n--" + boundary + "\r\n");
    }

    /**
     * Copies the stream into the body and closes it. Only a part marked last is not followed by
     * the opening of a next part; the closing boundary is added when the body is first read.
     */
    public void addFilePart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
        writeFirstBoundaryIfNeeded();
        write("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + contentType + "\r\nContent-Transfer-Encoding: binary\r\n\r\n");
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            if (!isLast) {
                write("\r\n--" + boundary + "\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private void writeFirstBoundaryIfNeeded() {
        if (!firstWritten) {
            write("--" + boundary + "\r\n");
            firstWritten = true;
        }
    }

    private byte[] body() {
        if (!lastWritten) {
            write("\r\n--" + boundary + "--\r\n");
            lastWritten = true;
        }
        return out.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return body().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(body());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
