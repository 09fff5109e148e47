/*
 * Handles intents delivered by GcmBroadcastReceiver on the IntentService worker thread. An intent
 * produces a notification only when its extras are non-empty and it has the GCM message type. The
 * notification carries the messageText extra, or a default string when that extra is missing or
 * empty. Tapping the notification opens SplashActivity and dismisses it. The wake lock taken by
 * the receiver is released at the end of every call, whichever branch ran.
 */
package hu.renritec.planetapp.over.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import hu.renritec.planetapp.over.R;
import hu.renritec.planetapp.over.activity.SplashActivity;

import unnamed.Logger;

public class GcmIntentService extends IntentService {
    private NotificationManager notificationManager;
	private Logger logger = new Logger(GcmIntentService.class.getSimpleName());    

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
        	if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	String message = extras.getString("messageText");
            	// An absent or empty messageText falls back to R.string.default_notification, so
            	// every data message yields some notification.
            	if(message != null && !message.isEmpty()) {
            		showNotification(message);
            	} else {
            		showNotification(getString(R.string.default_notification));
            	}
            	logger.info("Received: " + extras.toString());
        	}
        }
        
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showNotification(String message) {
    	notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent appIntent = new Intent(this, SplashActivity.class);
    	// Request code 0 and no flags mean every notification points at the same PendingIntent for
    	// SplashActivity.
    	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, appIntent, 0);
    	
    	Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    	
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
    	        .setSmallIcon(R.drawable.ic_launcher)
    	        .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
    	        .setContentText(message)
    	        .setSound(alarmSound)
    	        .setAutoCancel(true);

        builder.setContentIntent(contentIntent);
        // The fixed id 1 makes each new message replace a previous notification that is still
        // showing, rather than adding another.
        notificationManager.notify(1, builder.build());
    }
    
}
