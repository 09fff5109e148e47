/*
 * Sizes the cover container's width from the container height left after another view, 5dp of
 * padding and the owner's title view. It needs measured heights, so it only gives a usable width
 * after layout has run.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

class CoverSizer implements Runnable
{
	private final ViewGroup container;
	private final View view;
	final PublicationDetailFragment owner;

	// -----------------------------------------------------------------------------------
	CoverSizer( PublicationDetailFragment _owner, ViewGroup container, View view )
	{
		this.owner = _owner;
		this.container = container;
		this.view = view;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public void run()
	{
		int base = 0;
		base += view.getHeight();

		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, owner.context.getResources().getDisplayMetrics());
		base += padding;
		base += owner.titleView.getHeight();

		int available =  container.getHeight() - base;
		// Width is that height divided by 1.35, truncated; e.g. 800 - (100 + 10 + 50) = 640 gives
		// 474.
		available =(int)(available / 1.35f);
		ViewGroup.LayoutParams viewParams = container.getLayoutParams();
		viewParams.width = available;
		container.setLayoutParams(viewParams);
	}
}
