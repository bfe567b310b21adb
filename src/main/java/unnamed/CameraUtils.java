package unnamed;

/**
 * The older flash-on-ring service's torch, on the module version's torch (TorchBase).
 * flashStatus: a ring is flashing; torchOn: the torch is lit; ready: the camera is open; busy:
 * the camera is being opened or closed; waiting: this helper waits for the camera, and lock is the
 * monitor that wakes it.
 */
public final class CameraUtils {
    public static boolean flashStatus;
    public static boolean torchOn;
    public static boolean ready;
    public static boolean busy;
    public static final Object lock = TorchBase.lock;
    public boolean waiting;
    private final TorchBase torch;

    CameraUtils(TorchBase torch) {
        this.torch = torch;
    }

    /** Starts (true) or ends (false) a ring's flashing; the camera opens for it. */
    public void setFlash(boolean flash) {
        flashStatus = flash;
        if (flash) {
            torch.setTorch(true);
            ready = TorchBase.sessionReady;
            waiting = !ready;
        }
    }

    public void turnOn() {
        torch.onTorchOn();
        torchOn = TorchBase.torchOn;
    }

    public void turnOff() {
        torch.onTorchOff();
        torchOn = TorchBase.torchOn;
    }

    public void release() {
        torch.reset();
        torchOn = false;
        ready = false;
        waiting = false;
    }
}
