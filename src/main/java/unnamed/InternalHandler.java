/*
 * Message handler for ReaderAsyncTask: message 1 hands the first data item to the task's finish as
 * its result, and message 2 passes the whole data array to onProgressUpdate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

    // methods
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(final Message msg) {
        final TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                result.owner.finish(result.data[0]);
                break;
            case 2:
                result.owner.onProgressUpdate(result.data);
                break;
        }
    }

}
