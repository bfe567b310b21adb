/*
 * Wraps the stream an upload body is written to, forwarding each write and passing the running
 * total of bytes to the listener. Once the public aborted flag is set, later writes are dropped
 * without an exception, so the writer goes on as though they succeeded. flush and close are
 * inherited from OutputStream and do not reach the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// write byte to server;
public final class ProgressOutputStream extends OutputStream
{
    private long bytesWritten;
    public boolean aborted = false;
    private OutputStream out;
    private ProgressListener listener;

    public ProgressOutputStream(OutputStream out, ProgressListener listener)
    {
        this.out = out;
        this.listener = listener;
    }
// sending bytes to  server;
    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException
    {
        if (!aborted) {
            out.write(buffer, offset, count);
            bytesWritten += (long) count;
            // The listener gets the cumulative count, not the chunk size: chunks of 4096 and 1000
            // bytes report 4096 and then 5096.
            listener.setProgress((float) bytesWritten);
            // This is logged only while LogUtil.enabled is on. toString here is Object's identity
            // string, which tells streams apart.
            LogUtil.error((new StringBuilder()).append("continue write Byte[] to server ").append(bytesWritten).append(" ===").append(toString()).toString());
        } else {
            LogUtil.info((new StringBuilder()).append("abort write Byte[] to server Now !!!! ").append(toString()).toString());
        }
    }

    @Override
    public final void write(int oneByte) throws IOException
    {
        if(!aborted)
        {
            LogUtil.error("continue write oneByte to server");
            out.write(oneByte);
            bytesWritten++;
            listener.setProgress((float)bytesWritten);
        } else
        {
            LogUtil.info("abort write oneByte to server Now !!!!");
        }
    }
}
