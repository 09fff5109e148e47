/*
 * Dispatches task broadcasts to registered listeners. onReceive accepts only intents with the
 * worker-service action and takes the serialized TaskBroadcast from the extras. It looks up the
 * listener registered for the broadcast's type, and notifyListener calls that listener according
 * to the event.
 */
package hu.renritec.planetapp.over.service.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import unnamed.ReceiverBuilder;
import unnamed.TaskBroadcast;
import unnamed.TaskListener;

/**
 * This class process the broadcasted messages and notifies the registered TaskListener objects.
 */
public class MainReceiver extends BroadcastReceiver {

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, TaskListener> listeners = new HashMap<Integer, TaskListener>();
    
    public MainReceiver(ReceiverBuilder builder) {
        // The builder's map replaces the initial empty one. Its keys are the ordinals of broadcast
        // types.
        listeners = ReceiverBuilder.getListeners(builder);
        
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.workersservice")) {
            TaskBroadcast broadcast = (TaskBroadcast)intent.getSerializableExtra("BROADCAST_KEY");
            // A type with no registered listener yields null here, and notifyListener then does
            // nothing.
            notifyListener(listeners.get(broadcast.getType().ordinal()), broadcast);
        }
    }
    
    private void notifyListener(TaskListener listener, TaskBroadcast broadcast) {
        if (null != listener) {
            switch(broadcast.getEvent()) {
                case START:
                    listener.onStart();
                    break;
                case UPDATE:
                    // Each event reads only the first data element. UPDATE expects an Integer
                    // progress, FAIL expects a String message, and SUCCESS passes the object on
                    // unchanged.
                    listener.onProgress(((Integer)broadcast.getData()[0]).intValue());
                    break;
                case SUCCESS:
                    listener.onSuccess(broadcast.getData()[0]);
                    break;
                case FAIL:
                    listener.onFail((String)broadcast.getData()[0]);
                    break;
            }
        }
    }

}
