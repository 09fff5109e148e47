/*
 * Started service that turns each request into background work. Every start intent must carry a
 * serialized Task under "REQUEST_KEY". onStartCommand switches on the task's type, casts it to the
 * matching request class and builds the matching runner. It then passes the runner to
 * TaskExecutor, either through execute or through executeParallel. Most runners get a
 * BroadcastTaskListener tagged with a TaskType, and activities listen through
 * registerLocalReceiver on the app's LocalBroadcastManager, the same instance the service holds.
 * onCreate also loads a bundled trust store through SslHelper before any request is handled.
 */
package hu.renritec.planetapp.over.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import unnamed.AccountChangeTask;
import unnamed.BroadcastTaskListener;
import unnamed.ChangeEmailTask;
import unnamed.ChangePasswordTask;
import unnamed.ConnectivityCheckTask;
import unnamed.DownloadPublicationRequest;
import unnamed.DownloadPublicationTask;
import unnamed.ImageRequest;
import unnamed.ImageTask;
import unnamed.IssueDescriptionRequest;
import unnamed.IssueDescriptionTask;
import unnamed.ItemsOwnedRequest;
import unnamed.ItemsOwnedTask;
import unnamed.LoginRequest;
import unnamed.Logger;
import unnamed.LoginTask;
import unnamed.RegisterRequest;
import unnamed.RegisterTask;
import unnamed.SslHelper;
import unnamed.Task;
import unnamed.TaskExecutor;
import unnamed.TaskType;
import unnamed.PurchaseVerifyTask;
import unnamed.UpdatePublicationsTask;
import unnamed.VerifyPurchaseTask;

public class MainService extends Service {
	
	private LocalBroadcastManager broadcastManager;
	
	public MainService() {
		
	}
	
	/**
	 * Static accessor for code that holds a service reference; the manager is null until onCreate
	 * runs.
	 */
	public static LocalBroadcastManager getBroadcastManager(MainService workerService) {
		return workerService.broadcastManager;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();
		
		// Precondition: the intent has extras, and REQUEST_KEY holds a Task whose concrete class
		// matches its type, since each case below casts without checking.
		Task task = (Task) extras.getSerializable("REQUEST_KEY");
		switch (task.getType()) {
		// Sample and full downloads differ in the listener tag, so receivers can tell them apart,
		// and in the executor: a request with isSample true runs through executeParallel, and a
		// full download runs through execute.
		case DOWNLOAD_PUBLICATION_TASK:
			DownloadPublicationRequest downloadPublication = (DownloadPublicationRequest) task;
			DownloadPublicationTask downloadTask;
			if(downloadPublication.isSample()) {
				downloadTask = new DownloadPublicationTask(this, new BroadcastTaskListener(this, TaskType.DOWNLOAD_PUBLICATION_TASK_SAMPLE), downloadPublication.isSample());
			} else {
				downloadTask = new DownloadPublicationTask(this, new BroadcastTaskListener(this, TaskType.DOWNLOAD_PUBLICATION_TASK), downloadPublication.isSample());
			}
			if(downloadPublication.isSample()) {
				TaskExecutor.executeParallel(downloadTask, downloadPublication.getPublicationId());
			} else {
				TaskExecutor.execute(downloadTask, downloadPublication.getPublicationId());
			}
			break;
		// Publication updates run a ConnectivityCheckTask with the issue id and report under
		// UPDATE_PUBLICATIONS_TASK.
		case UPDATE_PUBLICATIONS_TASK:
			UpdatePublicationsTask updatePublications = (UpdatePublicationsTask) task;
			ConnectivityCheckTask connectivityCheckTask = new ConnectivityCheckTask(this, new BroadcastTaskListener(this, TaskType.UPDATE_PUBLICATIONS_TASK));
			TaskExecutor.execute(connectivityCheckTask, updatePublications.getIssueId());
			break;
		case LOGIN_TASK:
			LoginTask loginTask = new LoginTask(this, new BroadcastTaskListener(this, TaskType.LOGIN_TASK));
			LoginRequest loginRequest = (LoginRequest) task;
			// The request's result object is copied onto the runner before it starts; the
			// credentials go in as execute parameters.
			loginTask.setResult(loginRequest.getResult());
			TaskExecutor.execute(loginTask, loginRequest.getEmail(), loginRequest.getPassword());
			break;
		case IMAGE_TASK:
			// Image loads get no BroadcastTaskListener; the image source goes to the constructor,
			// and the images are the parameters.
			TaskExecutor.executeParallel(new ImageTask(this, ((ImageRequest)task).getImageSource()), ((ImageRequest)task).getImages());
			break;
		case ISSUE_DESCRIPTION_TASK:
			IssueDescriptionTask descriptionTask = new IssueDescriptionTask(this, new BroadcastTaskListener(this, TaskType.ISSUE_DESCRIPTION_TASK));
			TaskExecutor.executeParallel(descriptionTask, ((IssueDescriptionRequest) task).getIssueId());
			break;
		case ITEMS_OWNED_TASK:
			ItemsOwnedTask itemsOwnedTask = new ItemsOwnedTask(this, new BroadcastTaskListener(this, TaskType.ITEMS_OWNED_TASK));
			ItemsOwnedRequest itemsOwned = (ItemsOwnedRequest) task;
			itemsOwnedTask.setResult(itemsOwned.getResult());
			TaskExecutor.executeParallel(itemsOwnedTask, itemsOwned.getUserId());
			break;
		case REGISTER_TASK:
			RegisterTask registerTask = new RegisterTask(this, new BroadcastTaskListener(this, TaskType.REGISTER_TASK));
			RegisterRequest registerRequest = (RegisterRequest) task;
			registerTask.setResult(registerRequest.getResult());
			// The six parameters keep this order: real name, email, password, OAuth key,
			// notification acceptance, terms confirmation.
			TaskExecutor.executeParallel(registerTask, registerRequest.getRealName(), registerRequest.getEmail(), registerRequest.getPassword(), 
					registerRequest.getOAuthKey(), registerRequest.getAcceptNotification(), registerRequest.getConfirmTerms());
			break;
		case VERIFY_PURCHASE_TASK:
			PurchaseVerifyTask verifyPurchaseTask = new PurchaseVerifyTask(this, new BroadcastTaskListener(this, TaskType.VERIFY_PURCHASE_TASK));
			// VerifyPurchaseTask is the request read from the intent and PurchaseVerifyTask is the
			// runner; the purchase and its verified flag are the parameters.
			VerifyPurchaseTask verifyPurchaseRequest = (VerifyPurchaseTask) task;
			TaskExecutor.executeParallel(verifyPurchaseTask, verifyPurchaseRequest.getPurchase(), verifyPurchaseRequest.isVerified());
			break;
		case CHANGE_PASSWORD_TASK:
			AccountChangeTask changePass = new AccountChangeTask(this, new BroadcastTaskListener(this, TaskType.CHANGE_PASSWORD_TASK));
			ChangePasswordTask changePasswordRequest = (ChangePasswordTask) task;
			// Password and email changes share AccountChangeTask and differ in the leading TYPE_
			// constant and the listener tag. The user id becomes a string by concatenation, so an
			// id of 42 is passed as "42", followed by the new value and then the password.
			TaskExecutor.executeParallel(changePass, AccountChangeTask.TYPE_PASSWORD, changePasswordRequest.getUserId() + "",
					changePasswordRequest.getNewPassword(), changePasswordRequest.getOldPassword());
			break;
		case CHANGE_EMAIL_TASK:
			AccountChangeTask changeEmail = new AccountChangeTask(this, new BroadcastTaskListener(this, TaskType.CHANGE_EMAIL_TASK));
			ChangeEmailTask changeEmailRequest = (ChangeEmailTask) task;
			TaskExecutor.executeParallel(changeEmail, AccountChangeTask.TYPE_EMAIL, changeEmailRequest.getUserId() + "", 
					changeEmailRequest.getEmail(), changeEmailRequest.getPassword());
			break;
		// Types without a case are ignored, and no runner starts.
		default:
			break;
		}
		
		// With START_NOT_STICKY, Android does not recreate the service after its process is killed
		// unless new start intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.broadcastManager = LocalBroadcastManager.getInstance(this);
		try {
			// A failure here is only logged; the service keeps running and still handles requests.
			SslHelper.loadKeyStore(this, "truststore.bks", "planetapp".toCharArray());
		} catch (Exception e) {
			new Logger(MainService.class.getSimpleName()).error(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static void registerLocalReceiver(Context context, BroadcastReceiver receiver) {
		// Receivers hear only intents with the action "action.workersservice"; callers unregister
		// through LocalBroadcastManager themselves, as SettingsActivity does in onPause.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action.workersservice"));
	}

}
