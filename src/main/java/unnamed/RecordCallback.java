package unnamed;

/** The com.soldabex.safe call recorder's callback under its own names: stopped is a success, an error a failure. */
public interface RecordCallback extends RecorderCallback {
    void onSuccess();

    void onFailure();

    @Override
    default void onStopped() {
        onSuccess();
    }

    @Override
    default void onError() {
        onFailure();
    }
}
