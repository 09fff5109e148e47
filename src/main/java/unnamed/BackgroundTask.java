package unnamed;

import android.os.AsyncTask;

/**
 * A háttérben futó task-ok közös őse.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

}
