/*
 * Opens a dialog listing the fragment's issue subscriptions. A tap is resolved by
 * SubscriptionSelectListener, which calls getSubscriptions() again, so both calls must give the
 * same order.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class SubscriptionDialogClickListener implements View.OnClickListener {
    final PublicationDetailFragment fragment;

    SubscriptionDialogClickListener(PublicationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder ab = new AlertDialog.Builder(fragment.getActivity());
        ab.setTitle(R.string.alert_choose_subscription);
        ab.setAdapter(new SubscriptionAdapter(fragment.context, fragment.issueDescription.getSubscriptions()), new SubscriptionSelectListener(this));
        ab.show();
    }
}
