/*
 * Sends the detail fragment's current publication to its SelectionListener when the purchase
 * button is clicked, the same call onPublicationClicked makes.
 */
package unnamed;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
    final PublicationDetailFragment fragment;

    PurchaseClickListener(PublicationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPublicationSelected(fragment.publication);
    }
}
