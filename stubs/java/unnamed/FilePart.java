// Stand-in for the outside library commons-httpclient 3 (multipart FilePart): a file's bytes
// as application/octet-stream. A null file sends an empty part named "noname".
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilePart extends HttpPart {
    private final File file;

    public FilePart(String name, File file) throws FileNotFoundException {
        super(name);
        if (file != null && (!file.isFile() || !file.canRead())) {
            throw new FileNotFoundException("File is not a readable file: " + file);
        }
        this.file = file;
    }

    @Override
    String headers() {
        return "; filename=\"" + (file != null ? file.getName() : "noname")
                + "\"\r\nContent-Type: application/octet-stream";
    }

    @Override
    long dataLength() {
        return file != null ? file.length() : 0;
    }

    @Override
    void sendData(OutputStream out) throws IOException {
        if (file == null) {
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
