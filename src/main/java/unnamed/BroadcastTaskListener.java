/*
 * Turns each task lifecycle callback into an Intent broadcast, so code running a task can report
 * progress without holding a reference to its receivers. Every callback wraps the stored taskType
 * and a TaskEvent in a TaskBroadcast, adding the percent, error message or result where the
 * callback has one. It puts that broadcast under the BROADCAST_KEY extra of an Intent with action
 * "action.workersservice" and sends it through the broadcast manager that MainService returns for
 * the stored service. Receivers must filter on that same action string and extra key.
 */
package unnamed;

import android.content.Intent;

import hu.renritec.planetapp.over.service.MainService;

import java.io.Serializable;

/**
 * A szervizek TaskListener-je ami az onStart, onSuccees, onFail, onProgress, onCancel fügvényeket
 * úgy implementálja, hogy ezzel a taskType-al kiküldi a broadcast-ot a service-ben
 * 
 * 
 */
public class BroadcastTaskListener extends TaskListener {

	final MainService service;
	/**
	 * Tags every broadcast this listener sends; nothing here reassigns it after construction.
	 */
	TaskType taskType;
	
	public BroadcastTaskListener(MainService service, TaskType taskType) {
		this.service = service;
		this.taskType = taskType;
	}
	
	@Override
	public void onStart() {
		TaskBroadcast broadcast = new TaskBroadcast(taskType, TaskEvent.START);
		Intent i = new Intent("action.workersservice");
		i.putExtra("BROADCAST_KEY", broadcast);
		MainService.getBroadcastManager(service).sendBroadcast(i);
	}
	
	@Override
	public void onProgress(int percent) {
		// The percent goes through the varargs constructor, so receivers find it autoboxed as an
		// Integer in getData()[0].
		TaskBroadcast broadcast = new TaskBroadcast(taskType, TaskEvent.UPDATE, percent);
		Intent i = new Intent("action.workersservice");
		i.putExtra("BROADCAST_KEY", broadcast);
		MainService.getBroadcastManager(service).sendBroadcast(i);
	}
	
	@Override
	public void onFail(String errorMessage) {
		TaskBroadcast broadcast = new TaskBroadcast(taskType, TaskEvent.FAIL, errorMessage);
		Intent i = new Intent("action.workersservice");
		i.putExtra("BROADCAST_KEY", broadcast);
		MainService.getBroadcastManager(service).sendBroadcast(i);
	}
	
	@Override
	public void onSuccess(Serializable result) {
		TaskBroadcast broadcast = new TaskBroadcast(taskType, TaskEvent.SUCCESS, result);
		Intent i = new Intent("action.workersservice");
		i.putExtra("BROADCAST_KEY", broadcast);
		MainService.getBroadcastManager(service).sendBroadcast(i);
	}
	
	@Override
	public void onCancel() {
		TaskBroadcast broadcast = new TaskBroadcast(taskType, TaskEvent.CANCEL);
		Intent i = new Intent("action.workersservice");
		i.putExtra("BROADCAST_KEY", broadcast);
		MainService.getBroadcastManager(service).sendBroadcast(i);
	}
	
}
