/*
 * One log record that Logger fills in and passes to each registered LogListener.
 */
package unnamed;

public class LogEntry {
	
	// fields
	public LogLevel level;
	public String tag;
	public String message;
	public long timestamp;
	public String threadInfo;

}
