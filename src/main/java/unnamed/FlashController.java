package unnamed;

/**
 * The older notification's torch switch, on the module version's torch. isTorchOn is its state
 * for the notification's icon.
 */
public final class FlashController {
    public static boolean isTorchOn;
    private final TorchBase torch;

    FlashController(TorchBase torch) {
        this.torch = torch;
    }

    /** Switches the torch on if it is off, else off. */
    public void toggle() {
        if (!TorchBase.torchOn) {
            torch.onTorchOn();
        } else {
            torch.onTorchOff();
            torch.reset();
        }
        isTorchOn = TorchBase.torchOn;
    }
}
