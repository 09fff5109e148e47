/*
 * Hosts the tabbed publication list and coordinates loading, buying, downloading and opening
 * publications. An IssuePresenter owns the tabs, BillingHelper the purchases and DialogManager the
 * dialogs. Background task results come back as local broadcasts to a MainReceiver, which routes
 * them to callback objects that call back in through the static helpers. A separate global
 * receiver lets the reader ask for a publication's details. A refresh resets the presenter and
 * requests the issue and its description again, plus the account state when a user is stored.
 */
package hu.renritec.planetapp.over.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Subscription;
import hu.renritec.planetapp.over.R;
import hu.renritec.planetapp.over.service.MainService;
import hu.renritec.planetapp.over.service.utils.MainReceiver;

import java.io.Serializable;

import unnamed.AccountService;
import unnamed.ActivityResultCallback;
import unnamed.AdapterReadyListener;
import unnamed.BillingHelper;
import unnamed.ConfirmDialogListener;
import unnamed.DialogManager;
import unnamed.FragmentRefreshListener;
import unnamed.GcmRegisterTask;
import unnamed.IssueDownloadCallback;
import unnamed.IssueManager;
import unnamed.IssuePresenter;
import unnamed.Logger;
import unnamed.LoginDialogFragment;
import unnamed.LoginDialogListener;
import unnamed.MainRefreshListener;
import unnamed.MainResultCallback;
import unnamed.MainStartupListener;
import unnamed.MessageActionListener;
import unnamed.MessageType;
import unnamed.PublicationClickListener;
import unnamed.PublicationDownloadCallback;
import unnamed.PublicationSelectListener;
import unnamed.PublicationStore;
import unnamed.PublicationThumbAdapter;
import unnamed.PublicationsLoadCallback;
import unnamed.PurchaseResultCallback;
import unnamed.ReceiverBuilder;
import unnamed.RefreshArgs;
import unnamed.Refreshable;
import unnamed.RegistrationDialogFragment;
import unnamed.ReloadableFragment;
import unnamed.ResultCallback;
import unnamed.SelectionChangeListener;
import unnamed.SelectionListener;
import unnamed.SslHelper;
import unnamed.TabRefreshCallback;
import unnamed.TaskType;
import unnamed.UiUtils;

/**
 * The list of publications in action-bar tabs.
 */
public class MainActivity extends ActionBarActivity implements PublicationSelectListener, AdapterReadyListener,
        MessageActionListener, SelectionListener, LoginDialogListener, ConfirmDialogListener, Refreshable {

    /**
     * Set to the application context in onCreate and null until then; it is static so other
     * classes can reach it without an activity.
     */
    public static Context context;

    private Logger logger = new Logger(MainActivity.class.getSimpleName());
    private DialogManager dialogs;
    private IssuePresenter presenter;
    private BillingHelper billing;
    private PublicationDownloadCallback downloadCallback;
    private PublicationThumbAdapter thumbAdapter;
    private MainReceiver receiver;

    /** The reader asks for the details of a publication whose page is not free. */
    private BroadcastReceiver detailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A missing id extra becomes -1. The lookup uses the same constant 656 that refresh
            // and openPublication use, and a publication that is not found is ignored.
            Publication publication = PublicationStore.findPublication(MainActivity.this,
                    intent.getIntExtra("pdf_publication_id", -1), 656);
            if (publication != null) {
                showDetails(publication);
            }
        }
    };

    public static Logger getLogger(MainActivity activity) {
        return activity.logger;
    }

    /**
     * The account refresh runs only when a user id is stored, so after logout only the issue and
     * its description are requested.
     */
    public static void refresh(MainActivity activity) {
        activity.presenter.setLoading(true);
        activity.presenter.reset();
        IssueManager.updateIssue(activity, 656);
        AccountService.requestDescription(activity, 656);
        Long userId = PublicationStore.getUserId(activity);
        if (userId != null) {
            AccountService.refresh(activity, userId);
        }
    }

    public static void setupTablet(MainActivity activity) {
        activity.presenter.updateTabs();
    }

    public static void onDownloadFinished(MainActivity activity) {
        activity.reloadTab();
    }

    /**
     * When readerIntent returns null, an issue request goes to AccountService and nothing is
     * opened. Otherwise the reader starts, and for a publication the user does not own it is
     * limited to the free page count of the stored issue description.
     */
    public static void openPublication(MainActivity activity, Publication publication) {
        Intent intent = PublicationStore.readerIntent(activity, publication);
        if (intent == null) {
            AccountService.requestIssue(activity, publication.getId(), false);
        } else {
            intent.putExtra("pdf_issue_id", 656);
            if (!PublicationStore.isOwned(activity, publication.getId())) {
                intent.putExtra("pdf_free_page_pairs", PublicationStore.loadIssueDescription(activity).getFreeLength());
            }
            activity.startActivity(intent);
        }
    }

    public static BillingHelper getAccount(MainActivity activity) {
        return activity.billing;
    }

    /**
     * Ignores the activity and returns BillingHelper's static inventory.
     */
    public static RefreshArgs getLibrary(MainActivity activity) {
        return BillingHelper.getInventory();
    }

    /**
     * getFragmentHost and getLoader return the same presenter, just as getAccount and
     * getSelectionHandler return the same BillingHelper.
     */
    public static IssuePresenter getFragmentHost(MainActivity activity) {
        return activity.presenter;
    }

    public static IssuePresenter getLoader(MainActivity activity) {
        return activity.presenter;
    }

    public static BillingHelper getSelectionHandler(MainActivity activity) {
        return activity.billing;
    }

    /**
     * Reloads the billing state and hands the result to a FragmentRefreshListener for this
     * activity.
     */
    public static void refreshSelection(MainActivity activity) {
        activity.billing.refresh(new FragmentRefreshListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the trust store fails to load, the error is only logged and startup goes on.
        try {
            SslHelper.loadKeyStore(this, "truststore.bks", "planetapp".toCharArray());
        } catch (Exception e) {
            logger.error(e);
        }
        context = getApplicationContext();
        UiUtils.lockPortrait(this);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        dialogs = new DialogManager(this);
        presenter = new IssuePresenter(this);
        billing = new BillingHelper(this);
        downloadCallback = new PublicationDownloadCallback(dialogs, this);
        // Each callback handles one kind of task result. The download callback is kept in a field
        // so onPause and onAdapterReady can reach it.
        receiver = new ReceiverBuilder()
                .withUpdatePublicationsListener(new PublicationsLoadCallback(this, presenter))
                .withIssueDescriptionListener(new IssueDownloadCallback(this, presenter, new MainStartupListener(this)))
                .withDownloadListener(downloadCallback)
                .withLoginListener(new MainResultCallback(this, dialogs, this))
                .withRegisterListener(new ResultCallback(this, this, this))
                .withVerifyPurchaseListener(new PurchaseResultCallback(this, dialogs, billing, new MainRefreshListener(this)))
                .withListener(TaskType.ITEMS_OWNED_TASK, new ActivityResultCallback(this))
                .withListener(TaskType.DOWNLOAD_PUBLICATION_TASK_SAMPLE, new TabRefreshCallback(this))
                .buildReceiver();
        // Registered globally, not with LocalBroadcastManager, and removed only in onDestroy, so
        // the reader's details requests still arrive while this activity is paused.
        registerReceiver(detailsReceiver, new IntentFilter("OPEN_DETAILS_BROADCAST"));

        // Data requests, tabs and billing setup start here, while the receiver for task results is
        // registered later, in onResume.
        refresh(this);
        presenter.updateTabs();
        billing.setup(new SelectionChangeListener(this));
        // Push registration runs only when no registration id is stored and notifications are
        // enabled in settings.
        if (PublicationStore.getRegistrationId(this).isEmpty() && SettingsActivity.isNotificationEnabled(this)) {
            new GcmRegisterTask(this, GoogleCloudMessaging.getInstance(this)).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainService.registerLocalReceiver(this, receiver);
        if (thumbAdapter != null) {
            thumbAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Clears the download progress bar, since download broadcasts stop reaching this activity
        // once the receiver is unregistered.
        downloadCallback.clearProgressBar();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(detailsReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected, so both places must
        // change together.
        menu.add(0, 1, 0, R.string.menu_settings);
        menu.add(0, 2, 1, R.string.tab_refresh);
        menu.add(0, 3, 2, R.string.menu_logout);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startActivity(SettingsActivity.newIntent(this));
                return true;
            case 2:
                refresh(this);
                return true;
            case 3:
                // Logout only forgets the stored user id and reloads the first tab; the billing
                // state is left as it is.
                PublicationStore.clearUserId(this);
                reloadTab();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tablets show the details in the issue tab, phones in DetailsActivity.
     */
    private void showDetails(Publication publication) {
        // Which path is taken depends on the type of the fragment in tab 0, not on any device
        // check.
        Fragment tab = presenter.getTabContainer().getFragment(0);
        if (tab instanceof ReloadableFragment) {
            ((ReloadableFragment) tab).select(publication);
        } else {
            DetailsActivity.open(this, publication);
        }
    }

    private void reloadTab() {
        // Nothing is reloaded when tab 0 holds another kind of fragment.
        Fragment tab = presenter.getTabContainer().getFragment(0);
        if (tab instanceof ReloadableFragment) {
            ((ReloadableFragment) tab).reload();
        }
    }

    @Override
    public void onPublicationClicked(Publication publication) {
        // A publication whose PDF file exists gets a dialog of actions handled by
        // PublicationClickListener; any other publication opens its details.
        if (PublicationStore.pdfFile(this, publication.getId()).exists()) {
            new AlertDialog.Builder(this).setTitle(publication.getTitle())
                    .setItems(R.array.publication_actions, new PublicationClickListener(this, publication)).show();
        } else {
            showDetails(publication);
        }
    }

    @Override
    public void onAdapterReady(PublicationThumbAdapter adapter) {
        // Kept so onResume can redraw the thumbnails and the download callback can update them.
        thumbAdapter = adapter;
        downloadCallback.setAdapter(adapter);
    }

    @Override
    public void onMessageAction(MessageType what) {
        // Every message action leads to a full refresh, whatever its type.
        refresh(this);
    }

    @Override
    public void onPublicationSelected(Publication pub) {
        // Publications and subscriptions both go to the same BillingHelper purchase with the
        // shared DialogManager.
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
     * Confirming opens login with the pending item, and declining opens registration with it.
     */
    @Override
    public void onConfirm(Serializable item) {
        dialogs.show(LoginDialogFragment.newInstance(item));
    }

    @Override
    public void onCancel(Serializable item) {
        dialogs.show(RegistrationDialogFragment.newInstance(item));
    }

    @Override
    public void refresh() {
        refresh(this);
    }
}
