/*
 * Collects one TaskListener per task type in a map keyed by the TaskType ordinal, then hands
 * itself to a new MainReceiver, which reads that map through the static getListeners. Each
 * with-method returns the builder so calls can be chained, and registering the same type again
 * replaces its earlier listener. The typed convenience methods only fix which TaskType their
 * callback is stored under.
 */
package unnamed;

import android.annotation.SuppressLint;

import hu.renritec.planetapp.over.service.utils.MainReceiver;

import java.util.HashMap;

/**
 * MainReceiver összeállítása: task típusonként listener-eket
 * lehet hozzáadni.
 * 
 * 
 */
@SuppressLint("UseSparseArrays")
public class ReceiverBuilder {
	private HashMap<Integer, TaskListener> listeners = new HashMap<Integer, TaskListener>();
	
	/**
	 * Returns the builder's own map rather than a copy, as a raw HashMap keyed by Integer
	 * ordinals.
	 */
	public static HashMap getListeners(ReceiverBuilder instance) {
		return instance.listeners;
	}
	
	public ReceiverBuilder withLoginListener(PurchaseProgressCallback progressCallback) {
		listeners.put(TaskType.LOGIN_TASK.ordinal(), progressCallback);
		
		return this;
	}
	
	public ReceiverBuilder withListener(TaskType type, TaskListener listener) {
		listeners.put(type.ordinal(), listener);
		return this;
	}
	
	public ReceiverBuilder withUpdatePublicationsListener(PublicationsLoadCallback listener) {
		return withListener(TaskType.UPDATE_PUBLICATIONS_TASK, listener);
	}
	
	public ReceiverBuilder withDownloadListener(PublicationDownloadCallback listener) {
		return withListener(TaskType.DOWNLOAD_PUBLICATION_TASK, listener);
	}
	
	public ReceiverBuilder withIssueDescriptionListener(IssueDownloadCallback listener) {
		return withListener(TaskType.ISSUE_DESCRIPTION_TASK, listener);
	}
	
	public ReceiverBuilder withVerifyPurchaseListener(PurchaseResultCallback listener) {
		return withListener(TaskType.VERIFY_PURCHASE_TASK, listener);
	}
	
	public ReceiverBuilder withRegisterListener(ResultCallback listener) {
		return withListener(TaskType.REGISTER_TASK, listener);
	}
	
	public MainReceiver buildReceiver() {
		return new MainReceiver(this);
	}
}
