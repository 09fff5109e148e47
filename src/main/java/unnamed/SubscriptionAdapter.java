/*
 * Lists subscriptions one row each, with the length name and a price from DownloadHelper.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hu.renritec.core.data.Subscription;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {

    private Context context;

    private List<Subscription> subscriptions;

    public SubscriptionAdapter(Context context,
            List<Subscription> subscriptions) {
        this.context = context;
        // The list is held as given and must not be null, since getCount reads its size.
        this.subscriptions = subscriptions;
    }

    @Override
    public int getCount() {

        return subscriptions.size();
    }

    public Subscription getSubscription(int position) {
        return subscriptions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSubscription(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A recycled row is reused, and only a null view causes a new one to be inflated, with no
        // parent. Both texts are rebound on every call.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.subscription_row, null);
        }

        TextView title = (TextView) view.findViewById(R.id.subscription_title);
        TextView price = (TextView) view.findViewById(R.id.subscription_price);

        title.setText(subscriptions.get(position).getLengthName());
        price.setText(DownloadHelper.getSubscriptionPrice(context, subscriptions.get(position)));

        return view;
    }

}
