/*
 * Singleton TaskFactory for images whose clean and scan hooks return ImageCleanTask and
 * ImageScanTask for buildCleanTask and buildScanTask to schedule.
 */
package unnamed;

final class ImageCleanFactory extends TaskFactory {

	private ImageCleanFactory() {
	}

	private static ImageCleanFactory INSTANCE = new ImageCleanFactory();

	public static ImageCleanFactory getInstance() {
		return INSTANCE;
	}

	@Override
	final CleanTask createCleanTask(TaskCallback job) {
		return new ImageCleanTask(job);
	}

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
		return new ImageScanTask(callback);
	}
}
