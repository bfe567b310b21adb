package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps the output in a counting stream so the listener sees bytes as they are sent.
 */
public final class ProgressRequestEntity extends MultipartRequestEntity
{
    public ProgressOutputStream progressStream;
    private ProgressListener listener;

    public ProgressRequestEntity(HttpPart[] parts, ContentType contenttype, ProgressListener progressListener)
    {
        super(parts, contenttype);
        listener = progressListener;
        progressListener.setContentLength(getContentLength());
    }

    @Override
    public final void writeRequest(OutputStream outputstream) throws IOException
    {
        // A new stream on every call restarts the count if the body is written again.
        progressStream = new ProgressOutputStream(outputstream, listener);
        super.writeRequest(progressStream);
    }
}
