package unnamed;

/**
 * Egy task eseményének típusa, amit a TaskBroadcast visz.
 * 
 */
public enum TaskEvent {
	START,
	SUCCESS,
	FAIL,
	CANCEL,
	UPDATE;
}
