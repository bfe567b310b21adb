package unnamed;

/**
 * The older flashlight screen's torch, on the module version's torch (TorchBase). isOn is the
 * state that the screen's icon shows.
 */
public final class TorchController {
    public static boolean isOn;
    private final TorchBase torch;

    TorchController(TorchBase torch) {
        this.torch = torch;
    }

    /** The torch opens its camera when it is first switched on. */
    public void init() {
    }

    public void turnOn() {
        torch.onTorchOn();
        isOn = true;
    }

    public void turnOff() {
        torch.onTorchOff();
        isOn = false;
    }

    /** Closes the camera, so other apps may use it. */
    public void release() {
        torch.reset();
        isOn = false;
    }

    public void destroy() {
    }
}
