package unnamed;

/**
 * Both methods return false on failure; AudioRecorder also reports failures through the callback.
 */
public interface Recorder {

    void setCallback(RecorderCallback callback);

    boolean stopRecording();

    boolean startRecording(final String outputFilePath);
}
