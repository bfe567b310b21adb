/*
 * Represents one scan request, built with either a cloud callback or a progress callback plus a
 * task count. enqueueTasks wraps each entity in an AnalysisTask sharing one listener and
 * ProgressCounter, appends them to the shared queue, and starts the worker unless the request is
 * cancelled. The request's flags and callbacks are read by those tasks on the worker thread.
 */
package unnamed;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.util.List;

public final class VirusScanRequest implements ScanTask {
   VirusScanRequest(
		   CloudScanCallback errorListener) {
		this.errorListener = errorListener;
	}

    /** The older program lock's watchdog holds one, which no scan runs through. */
    public VirusScanRequest(com.torrovik.mobileguard.service.WatchDogService service) {
    }

    /** The older junk clear's, which hands its scan to the listener that it keeps. */
    public VirusScanRequest(com.torrovik.mobileguard.rubbish.RubbishClearMainActivity activity) {
    }

    public BallRunnable listener;

    public void setListener(BallRunnable listener) {
        this.listener = listener;
    }

    VirusScanRequest(
			int count, VirusScanListener callback) {
		this.count = count;
		this.callback = callback;
	}

	volatile boolean cancelled;
    protected CloudScanCallback errorListener;
    protected VirusScanListener callback;
    protected int count;

	@Override
	public final void cancel() {
		// Tasks of this request that are still queued stay in the list, but each one sees the flag
		// and returns without analysis or progress.
		this.cancelled = true;
		
		VirusScanQueue.getInstance().pruneTasks();
		if (this.callback != null) {
			this.callback.onScanStart();
		}
	}

	@Override
	public final boolean isRunning() {
		return VirusScanQueue.getInstance().finished;
	}

	protected final void enqueueTasks(
			List<VirusAppEntity> entities,
			AppAnalysisListener analysisListener,ProgressCounter progress
			) {
		try {
			for (VirusAppEntity entity : entities) {
				AnalysisTask task = new AnalysisTask(this, analysisListener,progress
						,entity);
				VirusScanQueue.getInstance().tasks.add(task);
				// Reset on every add, since the worker sets it to true when it empties the list.
				VirusScanQueue.getInstance().finished = false;
				
			}
			if (!this.cancelled) {
				VirusScanQueue.getInstance().start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The progress callback takes precedence; the cloud callback hears of the failure only
			// when there is no progress callback.
			if (this.callback != null) {
				e.getMessage();
				this.callback.onError(4);
			} else if (this.errorListener != null) {
				this.errorListener.onFailure(e);
			}
		}
	}
}
