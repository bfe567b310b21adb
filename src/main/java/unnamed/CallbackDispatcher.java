package unnamed;

public interface CallbackDispatcher {
    /**
     * Implicitly public static final; set once when the interface initializes.
     */
    CallbackDispatcher instance = ConfigHolder.getInstance();

    Cancelable subscribe(TaskCallback callback);

    Cancelable subscribe(BaseCallback callback);
}
