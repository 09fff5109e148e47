/*
 * Callback a host implements to receive the publication a user clicked.
 */
package unnamed;

import hu.renritec.core.data.Publication;

public interface PublicationSelectListener {
    // -----------------------------------------------------------------------------------
    public void onPublicationClicked(Publication publication);
}
