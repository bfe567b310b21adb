/*
 * Multipart entity that passes its length to the listener at construction. Each writeRequest
 * writes the body through a fresh ProgressOutputStream, so progressStream is null until the first
 * write begins and then points at the latest stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ProgressRequestEntity extends MultipartRequestEntity
{
    public ProgressOutputStream progressStream;
    private ProgressListener listener;

    public ProgressRequestEntity(HttpPart[] parts, ContentType contentType, ProgressListener progressListener)
    {
        super(parts, contentType);
        listener = progressListener;
        progressListener.setContentLength(getContentLength());
    }

    @Override
    public final void writeRequest(OutputStream out) throws IOException
    {
        progressStream = new ProgressOutputStream(out, listener);
        super.writeRequest(progressStream);
    }
}
