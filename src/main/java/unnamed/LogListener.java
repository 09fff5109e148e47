/*
 * Receiver that Logger calls synchronously with each log entry it builds.
 */
package unnamed;

public interface LogListener {
	
	// methods
	public void onLog(final LogEntry entry);

}
