package unnamed;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
    final PublicationDetailFragment fragment;

    PurchaseClickListener(PublicationDetailFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPublicationSelected(fragment.publication);
    }
}
