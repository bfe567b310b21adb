package unnamed;

import android.hardware.Camera;

/** The one camera that the flash ring opens, shared until it is released. */
public final class CameraHolder {
    private static CameraHolder instance;
    private Camera camera;

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public synchronized Camera open() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
