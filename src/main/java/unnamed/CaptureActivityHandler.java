package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torrovik.mobileguard.toolkit.CaptureActivity;

/**
 * Decodes the scanner's preview frames: each frame is turned upright (the screen is portrait, the
 * camera landscape), the scan frame's part of it is read with zxing, and a code found goes to the
 * screen; else the next frame is asked for.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != DECODE || !running) {
            return;
        }
        Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
        if (result != null) {
            running = false;
            activity.handleDecodeResult(result, new Bundle());
        } else {
            cameraManager.requestPreviewFrame(this, DECODE);
        }
    }

    private Result decode(byte[] data, int width, int height) {
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect crop = new Rect(activity.getCropRect());
        if (!crop.intersect(0, 0, height, width)) {
            return null;
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    upright, height, width, crop.left, crop.top, crop.width(), crop.height(), false))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        removeMessages(DECODE);
    }
}
