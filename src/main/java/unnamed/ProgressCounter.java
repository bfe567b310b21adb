/*
 * Counts finished tasks against a total and maps the count to a percent: stage 2 full scans fill
 * 90 to 100, other stage 2 scans fill 0 to 90, and any other stage fills 0 to 100.
 */
package unnamed;

final class ProgressCounter {
	ProgressCounter(int total, int stage, boolean isFullScan) {
		this.total = total;
		this.isFullScan = isFullScan;
		isStage2 = (stage == 2);
	}
	
	public final void increment() {
		++done;
	}
	public final boolean isFinished() {
		return done == total;
	}
	public final int getPercent() {
		// Example: total 20 and done 5 give 92 for a stage 2 full scan, 22 for other stage 2
		// scans, and 25 otherwise, because integer division truncates.
		return this.isStage2 ? (this.isFullScan ? (done * 10 / total + 90) : (done * 90 / total)) : (done * 100 / total);
	}
	
	
	 private volatile int done = 0;
     private volatile int total;
     private boolean isStage2;
     private boolean isFullScan;
}
