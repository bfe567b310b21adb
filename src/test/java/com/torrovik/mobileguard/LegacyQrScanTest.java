package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrovik.mobileguard.toolkit.CaptureActivity;
import com.torrovik.mobileguard.toolkit.ResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import backend.GuardBackend;

/** The older QR scanner: a code in the camera's frame is read, checked with the server and opened. */
@RunWith(RobolectricTestRunner.class)
public class LegacyQrScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GuardBackend backend;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        backend = GuardBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aCodeInTheFrameIsReadCheckedAndOpened() throws Exception {
        String link = "http://www.example.com/offer";
        Intent result = scan(link);
        assertEquals(link, result.getStringExtra("result"));
        assertEquals(ParsedResultType.URI, result.getSerializableExtra("type"));

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView check = screen.findViewById(R.id.result_scan);
        BackendTest.waitFor(() -> screen.getString(R.string.safe_url).equals(check.getText().toString()));
        assertEquals(link, backend.received(62).get(0).getJSONArray("Message-body").getJSONObject(0).getString("Content"));
        screen.findViewById(R.id.open_link).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }

    /** Shows the code to the scanner's camera and returns the result screen's start. */
    private Intent scan(String text) throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        activity.surfaceCreated(preview.getHolder());
        Point size = activity.getCameraManager().getCameraResolution();
        Rect crop = activity.getCropRect();
        // The screen is portrait: the camera's frame is the upright picture turned a quarter left.
        int width = size.x, height = size.y;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, crop.width(), crop.height());
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int row = x, column = height - 1 - y;
                boolean dark = crop.contains(column, row) && code.get(column - crop.left, row - crop.top);
                frame[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        Field camera = activity.getCameraManager().getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(activity.getCameraManager())).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
