/*
 * Maps the tapped dialog row back to a subscription by its position and forwards it through the
 * detail fragment to the fragment's SelectionListener.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.core.data.Subscription;

class SubscriptionSelectListener implements DialogInterface.OnClickListener {
    final SubscriptionDialogClickListener parent;

    SubscriptionSelectListener(SubscriptionDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Subscription subscription =
                parent.fragment.issueDescription.getSubscriptions().get(which);
        parent.fragment.onSubscriptionSelected(subscription);
    }
}
