/*
 * Log severities in ascending order; Logger adds the ordinal to Log.VERBOSE to pick the platform
 * priority.
 */
package unnamed;

public enum LogLevel {
	
	// values
	Verbose, Debug, Info, Warning, Error

}
