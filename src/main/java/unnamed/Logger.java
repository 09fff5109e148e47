/*
 * Tagged logger that builds a LogEntry for each message and hands it to a static listener list
 * shared by all instances, which starts with one listener that writes to the platform log.
 * Throwable variants turn the stack trace into text, and message-plus-throwable variants put the
 * message on the first line and the trace after it.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

public class Logger {
	
	// fields
	private static ArrayList<LogListener> listeners = new ArrayList<LogListener>();
	
	// entries go to the platform log, whose priorities VERBOSE to ERROR follow LogLevel's order
	static {
		listeners.add(new LogListener() {
			@Override
			public void onLog(final LogEntry entry) {
				Log.println(Log.VERBOSE + entry.level.ordinal(), entry.tag, entry.message);
			}
		});
	}
	
	/**
	 * Sent to the platform log as its tag.
	 */
	public String tag;
	
	// constructor
	public Logger(final String tag) {
		this.tag = tag;
	}
	
	// methods
	private void log(final String msg, final LogLevel level) {
		final LogEntry entry = new LogEntry();
		entry.tag = tag;
		entry.level = level;
		entry.message = msg;
		entry.timestamp = System.currentTimeMillis();
		final Thread current = Thread.currentThread();
		// Id and name are joined with no separator, so thread id 1 named main gives 1main.
		entry.threadInfo = new StringBuilder().append(current.getId()).append(current.getName()).toString();
		// Listeners run on the logging thread in registration order.
		for (final LogListener listener : listeners) {
			listener.onLog(entry);
		}
	}
	
	private void log(final String msg, final Throwable ex, final LogLevel level) {
		log(formatWithTrace(msg, ex), level);
	}
	
	private void log(final Throwable ex, final LogLevel level) {
		log(stackTraceToString(ex), level);
	}
	
	public void verbose(final String msg) {
		log(msg, LogLevel.Verbose);
	}
	
	public void debug(final String msg) {
		log(msg, LogLevel.Debug);
	}
	
	public void info(final String msg) {
		log(msg, LogLevel.Info);
	}
	
	public void warning(final String msg) {
		log(msg, LogLevel.Warning);
	}
	
	public void error(final String msg) {
		log(msg, LogLevel.Error);
	}
	
	public void info(final Throwable ex) {
		log(ex, LogLevel.Info);
	}
	
	public void warning(final Throwable ex) {
		log(ex, LogLevel.Warning);
	}
	
	public void error(final Throwable ex) {
		log(ex, LogLevel.Error);
	}
	
	public void warning(final String msg, final Throwable ex) {
		log(msg, ex, LogLevel.Warning);
	}
	
	public void error(final String msg, final Throwable ex) {
		log(msg, ex, LogLevel.Error);
	}
	
	private String formatWithTrace(final String msg, final Throwable ex) {
		// A null msg is appended as the text null.
		return new StringBuilder().append(msg).append("\n").append(stackTraceToString(ex)).toString();
	}
	
	private String stackTraceToString(final Throwable ex) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final PrintStream ps = new PrintStream(baos);
		ex.printStackTrace(ps);
		// The captured trace is decoded with the platform default charset.
		return new String(baos.toByteArray());
	}

}
