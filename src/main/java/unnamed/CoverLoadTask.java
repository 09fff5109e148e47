/*
 * Loads a publication's cover bitmap on a background thread and shows it on the UI thread inside
 * the owning detail fragment. Execute it with at least one Publication; only the first is used,
 * and the bitmap is also kept in the owner's coverBitmap field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import hu.renritec.core.data.Publication;

class CoverLoadTask extends AsyncTask
{
	private ImageSource source;
	final PublicationDetailFragment owner;

	// -----------------------------------------------------------------------------------
	public CoverLoadTask( PublicationDetailFragment _owner, ImageSource _source )
	{
		this.owner = _owner;
		this.source = _source;
	}

	// -----------------------------------------------------------------------------------
	@Override
	protected Object doInBackground( Object[] publications )
	{
		return loadCover( (Publication[])publications );
	}

	// -----------------------------------------------------------------------------------
	@Override
	protected void onPostExecute( Object o )
	{
		showCover( (Bitmap)o );
	}

	// -----------------------------------------------------------------------------------
	protected Bitmap loadCover( Publication ... pubs )
	{
		Bitmap result = null;
		Publication pub = pubs[0];

		// Cleared first, so a failed load leaves null here rather than an earlier cover.
		owner.coverBitmap = null;
		try
		{
			owner.coverBitmap =
					PublicationStore.loadCover( owner.getActivity(), pub.getId(),
											source, false );
			// On null, falls back to coverBitmap for the same id and image source.
			if ( owner.coverBitmap != null )
			{
				result = owner.coverBitmap;
			}
			else
			{
				owner.coverBitmap = PublicationStore.coverBitmap( owner.getActivity(),
						pub.getId(), source );
				result = owner.coverBitmap;
			}
		}
		catch ( Exception e )
		{
			// Errors yield null, which showCover then reports as a missing image.
			owner.logger.error( "failed to get cover", e );
		}
		return result;
	}

	// -----------------------------------------------------------------------------------
	protected void showCover( Bitmap result )
	{
		super.onPostExecute( result );
		if ( result != null )
		{
			// Removing first is needed because adding a view that already has a parent throws.
			owner.coverContainer.removeAllViews();
			owner.coverImage.setImageBitmap( result );
			owner.coverContainer.addView( owner.coverImage );
		}
		else
		{
			owner.logger.error( "Image was null in GetCover...." );
		}
	}
}
