/*
 * Shows one publication's details fragment and drives its purchase. Selections start a
 * BillingHelper purchase, and the confirm dialog leads either to login or to registration. The
 * results of the login, registration, purchase verification, ownership and download tasks come
 * back through a MainReceiver, which is registered only between onResume and onPause. The static
 * helpers expose the activity's context, logger and refresh to those callback classes. A refresh
 * reloads the billing state and then the buttons of the fragment tagged DETAILS_TAG.
 */
package hu.renritec.planetapp.over.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Subscription;
import hu.renritec.planetapp.over.service.MainService;
import hu.renritec.planetapp.over.service.utils.MainReceiver;

import java.io.Serializable;

import unnamed.AccountService;
import unnamed.BillingHelper;
import unnamed.ConfirmDialogListener;
import unnamed.DetailsActionCallback;
import unnamed.DetailsFragmentListener;
import unnamed.DetailsRatingListener;
import unnamed.DetailsRetryListener;
import unnamed.DetailsSuccessCallback;
import unnamed.DialogManager;
import unnamed.Logger;
import unnamed.LoginDialogFragment;
import unnamed.LoginDialogListener;
import unnamed.PublicationDetailFragment;
import unnamed.PublicationDownloadCallback;
import unnamed.PublicationStore;
import unnamed.PurchaseResultCallback;
import unnamed.ReceiverBuilder;
import unnamed.Refreshable;
import unnamed.RegistrationDialogFragment;
import unnamed.ResultCallback;
import unnamed.SelectionListener;
import unnamed.TaskType;
import unnamed.UiUtils;

/**
 * Shows one publication with its description, price and subscriptions, and buys it.
 */
public class DetailsActivity extends FragmentActivity implements SelectionListener, LoginDialogListener,
        ConfirmDialogListener, Refreshable {

    private Logger logger = new Logger(DetailsActivity.class.getSimpleName());
    private DialogManager dialogs;
    private BillingHelper billing;
    private MainReceiver receiver;
    private Publication publication;

    public static Intent newIntent(Context context) {
        return new Intent(context, DetailsActivity.class);
    }

    /**
     * Starts nothing when PublicationStore has no issue description stored.
     */
    public static void open(Context context, Publication publication) {
        IssueDescription description = PublicationStore.loadIssueDescription(context);
        if (description != null) {
            // The cast picks the Parcelable overload of putExtra; Publication is also
            // Serializable, so without the cast the call would be ambiguous.
            context.startActivity(newIntent(context).putExtra("KEY_PUBLICATION", (Parcelable) publication)
                    .putExtra("KEY_DESCRIPTION", description));
        }
    }

    public static Context getContext(DetailsActivity activity) {
        return activity;
    }

    public static Logger getLogger(DetailsActivity activity) {
        return activity.logger;
    }

    /**
     * The fragment is found by the tag that showDetails gives it; if it is missing or of another
     * type, only the billing state is refreshed.
     */
    public static void refresh(DetailsActivity activity) {
        activity.billing.refresh(new DetailsFragmentListener(activity));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("DETAILS_TAG");
        if (fragment instanceof PublicationDetailFragment) {
            ((PublicationDetailFragment) fragment).updateButtons();
        }
    }

    /**
     * Replaces the current details fragment with one built from the description now stored;
     * nothing happens when none is stored.
     */
    public static void reload(DetailsActivity activity) {
        IssueDescription description = PublicationStore.loadIssueDescription(activity);
        if (description != null) {
            activity.showDetails(description);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.lockPortrait(this);
        dialogs = new DialogManager(this);
        billing = new BillingHelper(this);
        // publication must be read before showDetails, which passes it into the new fragment.
        publication = getIntent().getParcelableExtra("KEY_PUBLICATION");
        // After a recreation the fragment manager restores the details fragment itself, so the
        // fragment is added only on a first start.
        if (savedInstanceState == null) {
            showDetails(getIntent().getParcelableExtra("KEY_DESCRIPTION"));
        }
        // Built once per instance; onResume and onPause register and unregister this same object,
        // so broadcasts sent while the activity is paused are not seen.
        receiver = new ReceiverBuilder()
                .withLoginListener(new DetailsActionCallback(this, dialogs, this))
                .withListener(TaskType.ITEMS_OWNED_TASK, new DetailsSuccessCallback(this))
                .withRegisterListener(new ResultCallback(this, this, this))
                .withVerifyPurchaseListener(new PurchaseResultCallback(this, dialogs, billing, new DetailsRetryListener(this)))
                .withDownloadListener(new PublicationDownloadCallback(dialogs, this))
                .buildReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the details view exists from here on, so it can take the prices
        billing.setup(new DetailsRatingListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainService.registerLocalReceiver(this, receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Uses replace rather than add, so a reload leaves a single details fragment under the tag.
     */
    private void showDetails(IssueDescription description) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                PublicationDetailFragment.newInstance(publication, description), "DETAILS_TAG").commit();
    }

    @Override
    public void onPublicationSelected(Publication pub) {
        billing.purchase(dialogs, pub);
    }

    @Override
    public void onSubscriptionSelected(Subscription sub) {
        billing.purchase(dialogs, sub);
    }

    @Override
    public void onLogin(String username, String password, Serializable item) {
        AccountService.login(this, username, password, item);
    }

    @Override
    public void onCancel() {
        // login cancelled: the purchase is dropped
    }

    /**
     * Confirming opens login with the pending item and declining opens registration with it, so
     * the item reaches AccountService.login or the registration dialog either way.
     */
    @Override
    public void onConfirm(Serializable item) {
        dialogs.show(LoginDialogFragment.newInstance(item));
    }

    @Override
    public void onCancel(Serializable item) {
        dialogs.show(RegistrationDialogFragment.newInstance(item));
    }

    /**
     * Entry point for the callbacks through Refreshable; does the same as the static refresh.
     */
    @Override
    public void refresh() {
        refresh(this);
    }
}
