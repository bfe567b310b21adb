/*
 * Eagerly created singleton that pairs the image tasks: createCleanTask returns a
 * MediaImageDeleteTask and createScanTask a MediaImageScanTask, each bound to the given callback.
 */
package unnamed;

/**
 * 引擎工厂-图片
 */
final class ImageTaskFactory extends TaskFactory {

    private static ImageTaskFactory instance = new ImageTaskFactory();

    private ImageTaskFactory() {
    }

    public static ImageTaskFactory getInstance() {
        return instance;
    }

    @Override
    final CleanTask createCleanTask(TaskCallback callback) {
        return new MediaImageDeleteTask(callback);
    }

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
		return new MediaImageScanTask(callback);
	}
}
