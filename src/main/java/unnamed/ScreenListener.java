package unnamed;

/**
 * Callback for the screen turning off and on.
 */
public interface ScreenListener {
    void screenOff();

    void screenOn();
}
