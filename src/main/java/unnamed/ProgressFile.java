/*
 * Random-access file that updates a DownloadCallback's elapsed time, downloaded size and speed
 * after each array write.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressFile extends RandomAccessFile
{
    final DownloadCallback state;

    private int bytesWritten;

    public ProgressFile(DownloadCallback state, File file, String mode) throws FileNotFoundException
    {
        super(file, mode);
        bytesWritten = 0;
        this.state = state;
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException
    {
        super.write(b, off, len);
        bytesWritten += len;
        state.elapsedTime = System.currentTimeMillis() - state.startTime;
        // startOffset is added so a resumed download reports its total, not just this session's
        // bytes. The speed below divides integers first: 10240 bytes in 10 ms gives 1024, and
        // dividing by 1.024 gives 1000. With zero elapsed ms, the speed keeps its old value.
        state.downloadedSize = state.startOffset + (long)bytesWritten;
        // bytes per millisecond scaled to KiB/s
        if(state.elapsedTime > 0L)
            state.speed = (long)(bytesWritten / state.elapsedTime / 1.024);
    }
}
