/*
 * Singleton TaskFactory for videos whose clean and scan hooks return VideoCleanTask and
 * VideoScanTask for buildCleanTask and buildScanTask to schedule.
 */
package unnamed;

final class VideoCleanFactory extends TaskFactory {

	private VideoCleanFactory() {
	}

	private static VideoCleanFactory INSTANCE = new VideoCleanFactory();

	public static VideoCleanFactory getInstance() {
		return INSTANCE;
	}

	@Override
	final CleanTask createCleanTask(TaskCallback job) {
		return new VideoCleanTask(job);
	}

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
		return new VideoScanTask(callback);
	}
}
