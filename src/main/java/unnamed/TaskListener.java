package unnamed;

import java.io.Serializable;

/**
 * Egy task eseményeit fogadó listener; az alapértelmezett
 * implementációk nem csinálnak semmit.
 * 
 * 
 */
public abstract class TaskListener {
	public void onStart() {
		//It's OK if not implemented.
	}
	
	public void onProgress(int percent) {
		//It's OK if not implemented.
	}
	
	public void onFail(String errorMessage) {
		//It's OK if not implemented.
	}
	
	public void onSuccess(Serializable data) {
		//It's OK if not implemented.
	}
	
	public void onCancel() {
		//It's OK if not implemented.
	}
}
