/*
 * Shows one publication's cover, title, price and purchase button, plus the issue's subscription
 * rows on phones. The publication and the issue description travel in the fragment arguments and
 * are read back in onAttach. onAttach also takes the host activity as the SelectionListener that
 * receives purchase and subscription choices. onCreateView binds the views and branches on tablet
 * versus phone layout; updateCover then starts an asynchronous cover load and refreshes the
 * purchase button, and a posted runnable sizes the layout. Only the newest cover task is kept, and
 * it is cancelled on destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Subscription;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PublicationDetailFragment extends Fragment {

    /**
     * These package-private fields are read directly by the click listeners and by
     * ResizeLayoutRunnable.
     */
    Publication publication;

    IssueDescription issueDescription;

    TextView titleView;

    FrameLayout coverContainer;

    ImageView coverImage;

    /**
     * When this is non-null and the publication has not changed, updateCover shows this bitmap
     * instead of loading the cover again.
     */
    Bitmap coverBitmap;

    private CoverLoadTask coverTask;

    Button subscribeButton;

    private ViewGroup subscriptionsContainer;

    private TextView priceView;

    Button purchaseButton;

    private TextView descriptionView;

    Context context;

    SelectionListener listener;

    Logger logger = new Logger(PublicationDetailFragment.class.getSimpleName());

    public static PublicationDetailFragment newInstance(Publication publication,
            IssueDescription issueDescription) {

        PublicationDetailFragment fragment = new PublicationDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("KEY_PUBLICATION", publication);
        args.putParcelable("KEY_ISSUE_DESCRIPTION",
                issueDescription);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The host activity must implement SelectionListener, otherwise this cast throws
        // ClassCastException.
        this.listener = (SelectionListener) activity;
        // onCreateView relies on both values, and the description must not be null there.
        this.publication = getArguments().getParcelable(
                "KEY_PUBLICATION");
        this.issueDescription = getArguments().getParcelable(
                "KEY_ISSUE_DESCRIPTION");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.detail_fragment, container,
                false);

        coverContainer = (FrameLayout) view
                .findViewById(R.id.cover_container);
        coverImage = (ImageView) view.findViewById(R.id.cover_image);

        subscriptionsContainer = (ViewGroup) view.findViewById(R.id.subscriptions_container);
        subscribeButton = (Button) view.findViewById(R.id.subscribe_button);

        priceView = (TextView) view.findViewById(R.id.issue_price);
        purchaseButton = (Button) view.findViewById(R.id.issue_purchase);

        titleView = (TextView) view.findViewById(R.id.cover_title);
        descriptionView = (TextView) view.findViewById(R.id.issue_description);

        // findViewById gives null when the inflated layout lacks this view, so the description is
        // set only in layouts that have one.
        if (descriptionView != null) {
            descriptionView.setText(issueDescription.getDescription());
        }

        subscribeButton.setOnClickListener(new SubscriptionDialogClickListener(this));
        purchaseButton.setOnClickListener(new PurchaseClickListener(this));

        boolean useWideLayout = UiUtils.isTablet(getActivity());
        String defaultPrice = DownloadHelper.getIssuePrice(getActivity());

        // Phones list the issue's subscriptions as priced rows and put the single-issue price in
        // its own view. Tablets disable the subscribe button when the issue has no subscriptions.
        if (!useWideLayout) {
            if (!issueDescription.getSubscriptions().isEmpty()) {
                populateSubscriptions(issueDescription.getSubscriptions(), subscriptionsContainer, subscribeButton);
            }

            priceView.setText(defaultPrice);
        } else {

            //set button text only for tablet layout
            purchaseButton.setText("Lapv\u010f\u017c\u02dds\u010f\u017c\u02ddrl\u010f\u017c\u02dds: " + defaultPrice);
            if (issueDescription.getSubscriptions().isEmpty()){
                subscribeButton.setEnabled(false);
            }
        }

        UiUtils.setOnTapListener(getActivity(), coverImage,
               new IssueClickListener(this));

        updateCover(publication, false);

        adjustLayout(view);

        return view;
    }

    private void adjustLayout(View container){
        ViewGroup top = (ViewGroup) container.findViewById(R.id.layout_container);
        ViewGroup textWrapper = (ViewGroup) container.findViewById(R.id.text_wrapper);
        ViewGroup scrollWrapper = (ViewGroup) container.findViewById(R.id.scroll_wrapper);
        // Without a scroll wrapper, the text area drives ResizeLayoutRunnable; with one,
        // CoverSizer sizes the cover. Both are posted, so they run on the UI thread after this
        // method returns. Without a layout container, nothing is resized.
        if (top != null&&scrollWrapper==null){
            top.post(new ResizeLayoutRunnable(this,textWrapper,top));
        } else if(top!=null&&scrollWrapper!=null){
            top.post(new CoverSizer(this, top, scrollWrapper));
        }
    }

    private void updateCover(Publication publication, boolean coverChanged) {
        // A missing bitmap or a changed publication puts a progress bar in the cover slot and
        // loads the full cover on tablets or the thumbnail on phones.
        if (coverBitmap == null || coverChanged) {
            coverContainer.removeAllViews();
            coverContainer.addView(UiUtils.createProgressBar(getActivity()));
            boolean useWideLayout = UiUtils.isTablet(getActivity());
            if (useWideLayout){
                loadCover(publication, ImageSource.COVER);
            } else {
                loadCover(publication, ImageSource.THUMB);
            }
        } else {
            // The image view is added back because removeAllViews also detached it.
            coverContainer.removeAllViews();
            coverImage.setImageBitmap(coverBitmap);
            coverContainer.addView(coverImage);
        }
        titleView.setText(publication.getTitle());

        updateButtons();
    }

    @SuppressWarnings("deprecation")
    public void updateButtons() {

        // Owned publications get a disabled button with the owned label. Otherwise the button is
        // enabled and shows the buy label, with the price on a second line on tablets.
        if(PublicationStore.isOwned(getActivity(), publication.getId())) {
            purchaseButton.setEnabled(false);
            purchaseButton.setText(R.string.price_owned);

        } else {
            purchaseButton.setEnabled(true);

            boolean useWideLayout = UiUtils.isTablet(getActivity());
            String defaultPrice = DownloadHelper.getIssuePrice(getActivity());
            String buyString = getActivity().getString(R.string.price_issue);

            if (useWideLayout){
                purchaseButton.setText(buyString + ":\n" + defaultPrice);
            } else {
                purchaseButton.setText(buyString);
            }

        }
    }

    public void setPublication(Publication publication) {
		// this.publication must be non-null, as onAttach sets it. An equal publication changes
		// nothing; a different one forces a cover reload.
		if(!this.publication.equals(publication)) {
			  this.publication = publication;
			  updateCover(publication, true);
		  }
    }

    public void onPublicationClicked(Publication publication) {
        listener.onPublicationSelected(publication);
    }

    public void onSubscriptionSelected(Subscription subscription) {
        listener.onSubscriptionSelected(subscription);
    }

    private void populateSubscriptions(List<Subscription> subs, final ViewGroup parent, final Button anchor) {
        // Sorts the given list in place, and rows are added in that order.
        // updateSubscriptionPrices later pairs list positions with child indices, so the list must
        // keep this order.
        Collections.sort(subs, new PriceComparator(this));
        Iterator<Subscription> it = subs.iterator();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        while (it.hasNext()) {
            Subscription s = it.next();
            String lengthName = s.getLengthName();
            String subsPrice = DownloadHelper.getSubscriptionPrice(getActivity(), s);

            View rowView = inflater.inflate(R.layout.subscription_list_row, null);
            ((TextView)rowView.findViewById(R.id.subscription_title)).setText(lengthName);
            ((TextView)rowView.findViewById(R.id.subscription_price)).setText(subsPrice);
            parent.addView(rowView);
        }
        // An empty list adds no rows and leaves the anchor's visibility as it was.
        if(!subs.isEmpty()) {
            anchor.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubscriptionPrices(final List<Subscription> subs, ViewGroup parent) {
        // Treats child i of parent as the row for subs[i]. parent needs at least as many children
        // as the list; a row without a price view is skipped.
        int index = 0;
        for(Subscription s : subs) {
            String subsPrice = DownloadHelper.getSubscriptionPrice(getActivity(), s);
            TextView priceView = (TextView) parent.getChildAt(index).findViewById(R.id.subscription_price);
            if(priceView != null) {
                priceView.setText(subsPrice);
            }
            ++index;
        }

    }

    private void loadCover(Publication publication, ImageSource source) {
        // Cancelling the previous task first keeps only the latest cover request running.
        // executeParallel uses the thread-pool executor, so the task does not queue behind serial
        // tasks.
        if (coverTask != null) {
            coverTask.cancel(true);
        }
        coverTask = new CoverLoadTask(this, source);
        AsyncTaskCompat.executeParallel(coverTask, publication);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (coverTask != null) {
            coverTask.cancel(true);
        }
    }

    public void refreshPrices() {

        // Re-applies prices using the same layout branches as onCreateView; phone rows are updated
        // in place rather than rebuilt.
        boolean useWideLayout = UiUtils.isTablet(getActivity());
        String defaultPrice = DownloadHelper.getIssuePrice(getActivity());

        if (useWideLayout) {
            String buyString = getActivity().getString(R.string.price_issue);
            purchaseButton.setText(buyString + ":\n" + defaultPrice);
        } else {
            if (!issueDescription.getSubscriptions().isEmpty()) {
                updateSubscriptionPrices(issueDescription.getSubscriptions(), subscriptionsContainer);
            }

            priceView.setText(defaultPrice);
        }

    }

}
