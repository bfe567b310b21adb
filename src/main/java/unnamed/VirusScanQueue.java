/*
 * Single process-wide queue of analysis tasks, shared by every scan request and drained by one
 * ScanRunner thread. Requests append tasks and call start. started and finished are volatile
 * because the worker thread writes them and callers on other threads read them.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * 扫描队列
 */
final class VirusScanQueue {
	final List<AnalysisTask> tasks = new Vector<AnalysisTask>();
	volatile boolean started;
	volatile boolean finished;
	static final String dbPath = String.format("%1$s/databases/%2$s",
			AppManager.getInstance().context.getFilesDir().getParent(),
			"VirusCheck.db");
	private ScanRunner runner;
	Thread worker;


	VirusScanQueue() {
		this.runner = new ScanRunner(this);
	}
 	
	public static VirusScanQueue getInstance() {
		return VirusScanQueueHolder.INSTANCE;
	}

	

	public final void pruneTasks() {
		// Walks backwards so that removing an index never shifts entries not yet visited.
		for (int i = this.tasks.size() - 1; i >= 0; i--) {  
			if (this.tasks.get(i).stopped)
				this.tasks.remove(i);
		}
		if (this.started && this.worker != null) {
			// Interrupting the worker cuts short its pause between tasks.
			AnalysisTask task = this.runner.currentTask;
			if ((task != null) && (!task.stopped) )
				this.worker.interrupt();
		}
	}

	public final synchronized void start() {
		// started is set here before the runner thread is created, so only one worker starts.
		if (!this.started) {
			this.started = true;
			this.worker = new Thread(this.runner);
			this.worker.start();
		}
	}


	
}
