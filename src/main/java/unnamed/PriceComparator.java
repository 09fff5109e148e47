/*
 * Orders subscriptions by ascending price, for sorting lists of Subscription objects.
 */
package unnamed;

import hu.renritec.core.data.Subscription;

import java.util.Comparator;

class PriceComparator implements Comparator
{
	final PublicationDetailFragment owner;

	// -----------------------------------------------------------------------------------
	PriceComparator( PublicationDetailFragment owner )
	{
		this.owner = owner;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public int compare( Object lhs, Object rhs )
	{
		// Raw Comparator, so a non-Subscription argument throws ClassCastException.
		return comparePrices( (Subscription)lhs, (Subscription)rhs );
	}

	// -----------------------------------------------------------------------------------
	public int comparePrices( Subscription lhs, Subscription rhs )
	{
		int price1 = lhs.getPrice();
		int price2 = rhs.getPrice();

		// Explicit comparisons avoid the overflow that subtracting prices could cause; e.g. 500
		// against 300 gives 1, equal prices give 0.
		if ( price1 > price2 ) return 1;
		if ( price1 < price2 ) return -1;
		return 0;
	}
}
