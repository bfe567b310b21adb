/*
 * Worker body that prepares the native engine with the virus database path and the cache
 * directory. It then runs queued tasks one by one on this thread, in FIFO order, until the list is
 * empty. Afterwards it releases the engine and resets the queue's flags, so a later start creates
 * a new worker.
 */
package unnamed;

import com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative;

final class ScanRunner implements Runnable {
	 VirusScanQueue owner;
     volatile AnalysisTask currentTask;
	

	ScanRunner(VirusScanQueue owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.started = true;
		try {
			VirusDbManager.getVirusDbPath();
			VirusAnalysisNative.analyPrepare(VirusScanQueue.dbPath,
					AppManager.getInstance().context.getCacheDir()
					.getAbsolutePath());
			while (this.owner.tasks != null) {
				if (this.owner.tasks.isEmpty()) {
					break;
				}
				this.currentTask = this.owner.tasks.remove(0);
				if (this.currentTask == null) {
					break;
				}
				currentTask.analyze();
				// An interrupt from pruneTasks during this pause throws InterruptedException,
				// which ends the whole loop through the catch.
				if (!this.currentTask.stopped) {
					if (!this.owner.tasks.isEmpty()) {
						Thread.sleep(10L);
					}
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.currentTask = null;

			VirusAnalysisNative.destroyClean();
		}
		this.owner.started = false;
		this.owner.finished = true;
		this.owner.worker = null;
	}
}
