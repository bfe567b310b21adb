/*
 * Holder whose static field creates the queue once, on first access, under the JVM's class
 * initialization lock.
 */
package unnamed;

final class VirusScanQueueHolder {
	static final VirusScanQueue INSTANCE = new VirusScanQueue();
}
