// Stand-in for the phone's microphone, a device that Robolectric (the app's host) leaves out: its
// MediaRecorder keeps the recorder's states but writes nothing. As on Android, prepare() opens the
// output file; the microphone hears silence, so the file is an AMR-NB stream, the format's header
// and one empty frame for each 20 ms recorded. robolectric.properties installs it.
package phone;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    /** The AMR-NB frame that holds no sound (frame type 15). */
    private static final byte NO_DATA = 0x7C;
    private long started;
    private FileOutputStream out;

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        try {
            out = new FileOutputStream(getOutputPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        write("#!AMR\n".getBytes());
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] frames = new byte[(int) ((SystemClock.uptimeMillis() - started) / 20)];
        Arrays.fill(frames, NO_DATA);
        write(frames);
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes to the file opened at prepare(), which stays the recording's even when it is renamed. */
    private void write(byte[] bytes) {
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
