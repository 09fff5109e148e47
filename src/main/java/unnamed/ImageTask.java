/*
 * Background task with no listener or result: for each id it calls PublicationStore.downloadCover
 * with the chosen image kind.
 */
package unnamed;

import android.content.Context;

/**
 * A megadott kiadványok borítóinak letöltése.
 */
public class ImageTask extends BackgroundTask<Integer, Void, Void> {
	private Logger logger = new Logger(ImageTask.class.getSimpleName());
	private Context context;
	private ImageSource imageSource;

	public ImageTask(Context context, ImageSource imageSource) {
		this.context = context;
		this.imageSource = imageSource;
	}

	/**
	 * Params: publicationId-k
	 */
	@Override
	protected Void doInBackground(Integer... params) {
		for(Integer publicationId : params) {
			// Each id has its own try, so one failure is logged and the remaining ids still load.
			try {
				PublicationStore.downloadCover(context, publicationId, imageSource);
			} catch (Exception e) {
				logger.error(e);
			}
		}
		return null;
	}

}
