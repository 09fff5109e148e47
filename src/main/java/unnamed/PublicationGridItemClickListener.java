/*
 * Grid click handler: takes the item at the clicked position from the owner fragment's adapter,
 * casts it to Publication and passes it to the owner's listener. The adapter must hold only
 * Publication items.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import hu.renritec.core.data.Publication;

class PublicationGridItemClickListener implements AdapterView.OnItemClickListener {
    final PublicationGridFragment owner;

    PublicationGridItemClickListener(PublicationGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        Publication pub = (Publication) owner.adapter.getItem(position);
        owner.listener.onPublicationClicked(pub);
    }
}
