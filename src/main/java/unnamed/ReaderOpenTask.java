package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;

/**
 * Looks the downloaded publication up off the UI thread (the lookup may download the list), then opens the reader.
 */
class ReaderOpenTask extends AsyncTask<Integer, Void, Publication> {
    private final Activity activity;

    ReaderOpenTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Publication doInBackground(Integer... ids) {
        return PublicationStore.findPublication(activity, ids[0], 656);
    }

    @Override
    protected void onPostExecute(Publication publication) {
        Intent intent = PublicationStore.readerIntent(activity, publication);
        if (intent != null) {
            intent.putExtra("pdf_issue_id", 656);
            boolean owned = PublicationStore.isOwned(activity, publication.getId());
            if (!owned) {
                IssueDescription issueDescription = PublicationStore.loadIssueDescription(activity);
                intent.putExtra("pdf_free_page_pairs", issueDescription.getFreeLength());
            }
            activity.startActivity(intent);
        }
    }
}
