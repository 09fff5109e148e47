/*
 * Serializable envelope pairing a TaskType and a TaskEvent with optional varargs data so it can
 * travel as an Intent extra; getData returns the stored array itself, which is empty when no data
 * was passed.
 */
package unnamed;

import java.io.Serializable;

/**
 * A szerviz küldhet vele broadcast-ot
 * 
 * 
 */
public class TaskBroadcast implements Serializable {

	private static final long serialVersionUID = 1L;
	private final TaskType type;
	private final Serializable[] data;
	private final TaskEvent event;
	
	public TaskBroadcast(TaskType type, TaskEvent event, Serializable... data) {
		this.type = type;
		this.data = data;
		this.event = event;
	}
	
	public TaskType getType() {
		return type;
	}

	public Serializable[] getData() {
		return data;
	}
	
	public TaskEvent getEvent() {
		return event;
	}
	
}
