/*
 * Ends a publication list load. A failure makes the presenter show content if the store already
 * has it, or loading tabs otherwise. A success re-reads the list from PublicationStore with the
 * same arguments IssuePresenter.loadData uses and passes it on.
 */
package unnamed;

import android.app.Activity;

import hu.renritec.core.data.Publication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Passes the loaded publications to the presenter.
 */

public class PublicationsLoadCallback extends TaskListener {
    private Logger logger = new Logger(PublicationsLoadCallback.class.getSimpleName());

    private Activity activity;
    private IssuePresenter presenter;

    public PublicationsLoadCallback(Activity activity, IssuePresenter presenter){
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onFail(String msg) {
        presenter.showFallback();
    }

    @Override
    public void onSuccess(Serializable object) {
        ArrayList<Publication> publications = PublicationStore.readPublications(activity, 656, false);

        if(publications == null){
            logger.error("onProgressSuccessful called but could not get ArrayList<Publications> ... throwing runtimeException", new RuntimeException());
        }
        // A null list is still passed on, and setPublications clears the loading flag either way.
        presenter.setPublications(publications);
    }

}
