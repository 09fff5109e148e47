package unnamed;

import java.io.Serializable;

/**
 * Egy taskot ez reprezentál.
 * Mindegyik Task-k egy TaskType-nal rendelkeznek amely meghatározza hogy 
 * milyen típusú Task-ről van szó.
 * 
 * 
 */
public abstract class Task implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final TaskType type;
	
	private Serializable result;
	
	public Task(TaskType type) {
		this.type = type;
	}
	
	public TaskType getType() {
		return type;
	}
	
	public Serializable getResult() {
		return result;
	}
	
	public void setResult(Serializable result) {
		this.result = result;
	}
	
}
