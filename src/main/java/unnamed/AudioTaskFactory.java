/*
 * Eagerly created singleton that pairs the audio tasks: createCleanTask returns a
 * MediaAudioDeleteTask and createScanTask a MediaAudioScanTask, each bound to the given callback.
 */
package unnamed;

/**
 * 引擎工厂-音频
 */
final class AudioTaskFactory extends TaskFactory {

    private static AudioTaskFactory instance = new AudioTaskFactory();

    private AudioTaskFactory() {
    }

    public static AudioTaskFactory getInstance() {
        return instance;
    }

    @Override
    final CleanTask createCleanTask(TaskCallback callback) {
        return new MediaAudioDeleteTask(callback);
    }

    @Override
    final BaseScanTask createScanTask(BaseCallback callback) {
        return new MediaAudioScanTask(callback);
    }
}
