/*
 * Hosts a document reader that opens a file through MuPDFCore, builds its page view and toolbars
 * in code, and keeps page position, zoom and search state in step with the screen. onCreate reads
 * the intent, the saved bundle and Config, opens and checks the document, then calls setupReader,
 * which picks single- or double-page layout from the orientation and wires every bar and listener.
 * currentPage is a spread index in double-page layout and a page index otherwise, so every path
 * that stores, shows or jumps to a page converts between the two. Static accessors let listener
 * and task classes that hold this activity read and change its private state. A delayed runnable
 * hides the bars after inactivity; touches, search mode and pausing cancel or restart it.
 */
package hu.renritec.reader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import hu.renritec.core.data.Config;
import hu.renritec.reader.common.IMemoryObserver;
import hu.renritec.reader.common.ITouchInterceptionFollower;
import hu.renritec.reader.common.InterceptedRelativeLayout;
import hu.renritec.reader.common.InterceptedViewAnimator;
import hu.renritec.reader.common.MuPDFAlert;
import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.common.ReaderView;
import hu.renritec.reader.common.SafeAnimatorInflater;
import hu.renritec.reader.common.SearchTask;
import hu.renritec.reader.common.TwoWayView;
import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;
import hu.renritec.reader.singlepage.MuPDFSingleReaderView;

import unnamed.R;
import unnamed.TaskRunner;
import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmCallback;
import unnamed.Logger;
import unnamed.HideBarsRunnable;
import unnamed.BottomModeButtonListener;
import unnamed.OverviewButtonListener;
import unnamed.FinishClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchEditorActionListener;
import unnamed.SearchKeyListener;
import unnamed.SearchPreviousButtonListener;
import unnamed.SearchNextButtonListener;
import unnamed.OutlineButtonListener;
import unnamed.ReaderSearchTask;
import unnamed.AlertTask;
import unnamed.ReaderTextSearchTask;
import unnamed.ShowTopBarAnimationListener;
import unnamed.ShowBottomPanelAnimationListener;
import unnamed.HideTopBarAnimationListener;
import unnamed.HideBottomPanelAnimationListener;
import unnamed.HideMessageRunnable;
import unnamed.ThumbnailLoadTask;
import unnamed.ShowRestartDialogRunnable;
import unnamed.FinishOnOkListener;
import unnamed.ReaderSinglePageView;
import unnamed.ReaderDoublePageView;
import unnamed.PageSeekBarListener;
import unnamed.SearchButtonListener;
import unnamed.BookmarksButtonListener;
import unnamed.TopModeButtonListener;
import unnamed.ReaderPanelType;
import unnamed.ReaderMode;
import unnamed.OverviewPageAdapter;
import unnamed.DoublePageAdapter;
import unnamed.ReflowAdapter;
import unnamed.SinglePageAdapter;
import unnamed.SearchHit;

/**
 * Besides being the reader screen, the activity receives thumbnail clicks, confirm-dialog
 * callbacks, low-memory callbacks from the core, and touch start/end events from the two
 * intercepting bars.
 */
public class ReaderActivity extends FragmentActivity implements
        AdapterView.OnItemClickListener, ConfirmCallback, IMemoryObserver,
        ITouchInterceptionFollower
{
    /**
     * Set first from the intent extra, then replaced in openDocument by the part after the last
     * '/'; that name prefixes the per-document last-page preference key.
     */
    private String fileName;
    private int publicationId;
    private int issueId;
    private String issueTitle;
    /**
     * Page the outline button jumps to; -1 hides the outline button.
     */
    private int outlinePage;
    /**
     * Number of free page pairs; -1 marks every page as free in isPageFreeAt.
     */
    private int freePagePairs;

    private AlertDialog.Builder alertBuilder;
    private AlertDialog alertDialog, errorDialog;
    /**
     * At most one alert task exists: startAlertTask and stopAlertTask cancel the old task before
     * replacing or clearing it.
     */
    private AsyncTask<Void, Void, MuPDFAlert> alertTask;
    private boolean alertsRunning = false;

    private String dialogTitle;
    private String dialogMessage;

    private int screenWidth;
    private int screenHeight;

    private MuPDFCore core;

    private Config config;
    private OverviewPageAdapter loader;

    private boolean reflowOn = false;

    /**
     * The ordinal of this value is used directly as the child index shown by topBarAnimator, so
     * its order must match the children of the top bar layout.
     */
    private ReaderMode viewMode = ReaderMode.Main;
    private boolean doublePage, buttonsShown;
    /**
     * currentPage and displayCount count spreads in double-page layout without reflow, and pages
     * otherwise; pageCount always counts document pages.
     */
    private int currentPage = 0, pageCount = 0, displayCount = 0;
    /**
     * Seek bar units per displayed item, computed in setupSeekBar; the seek bar's max and progress
     * are both scaled by it.
     */
    private int seekStep;

    private SinglePageAdapter singlePageAdapter;
    private DoublePageAdapter doublePageAdapter;
    private ReflowAdapter reflowAdapter;

    private SearchTask searchTask;

    private ReaderView readerView;

    private RelativeLayout rootLayout;

    private InterceptedViewAnimator topBar;
    private InterceptedRelativeLayout bottomBar;
    private ViewAnimator topBarAnimator;
    private RelativeLayout bottomPanel;
    private ImageButton topModeButton, bottomModeButton;
    private ImageButton searchButton, bookmarksButton;
    private TwoWayView thumbnailList;
    private EditText searchField;
    private ImageButton searchPrevButton, searchNextButton;
    private ImageButton outlineButton, overviewButton;
    private TextView pageNumberView, titleView;
    private SeekBar pageSeekBar;
    private TextView messageView;
    private LinearLayout linkBar;

    // Drawables for the main/reflow buttons
    private Drawable pageIcon, pageIconAlt;
    private Drawable reflowIcon, reflowIconAlt;

    /**
     * Default maximum zoom values used when no zoom has been stored in the preferences for the
     * current layout.
     */
    private final int maxHits = 5;
    private final float singleMaxScale = 5.0f;
    private final float doubleMaxScale = 10.0f;

    private boolean disableOutline;
    private boolean disableReflow;
    private boolean disableOverview;
    private boolean disableSearch;
    private boolean disableLinks;

    private final Handler uiHandler = new Handler();
    /**
     * Posted on readerView by scheduleHide and removed by cancelHide; keeping one instance lets
     * removeCallbacks find it.
     */
    private Runnable hideBarsTask = new HideBarsRunnable(this);

    private Logger logger = new Logger(ReaderActivity.class.getSimpleName());

    private int backgroundResId = 0;

    /**
     * Static accessors and setters follow; each takes the activity as its first argument so
     * classes holding a reference can reach private fields without them becoming public.
     */
    public static ReaderView getReaderView(ReaderActivity a) {
		return a.readerView;
	}


	public static TextView getMessageView(ReaderActivity a) {
		return a.messageView;
	}


	public static TwoWayView getThumbnailList(ReaderActivity a) {
		return a.thumbnailList;
	}


	public static RelativeLayout getBottomPanel(ReaderActivity a) {
		return a.bottomPanel;
	}


	public static SeekBar getPageSeekBar(ReaderActivity a) {
		return a.pageSeekBar;
	}


	public static TextView getPageNumberView(ReaderActivity a) {
		return a.pageNumberView;
	}


	public static ImageButton getBottomModeButton(ReaderActivity a) {
		return a.bottomModeButton;
	}


	public static ViewAnimator getTopBarAnimator(ReaderActivity a) {
		return a.topBarAnimator;
	}


	public static ImageButton getSearchPrevButton(ReaderActivity a) {
		return a.searchPrevButton;
	}


	public static ImageButton getSearchNextButton(ReaderActivity a) {
		return a.searchNextButton;
	}


	public static EditText getSearchField(ReaderActivity a) {
		return a.searchField;
	}


	public static MuPDFCore getCore(ReaderActivity a) {
		return a.core;
	}


	public static boolean isDoublePage(ReaderActivity a) {
		return a.doublePage;
	}


	public static void setLoader(ReaderActivity a, OverviewPageAdapter loader) {
		a.loader = loader;
	}


	public static OverviewPageAdapter getLoader(ReaderActivity a) {
		return a.loader;
	}


	public static boolean areButtonsShown(ReaderActivity a) {
		return a.buttonsShown;
	}


	public static int getSeekStep(ReaderActivity a) {
		return a.seekStep;
	}


	public static int getScreenHeight(ReaderActivity a) {
		return a.screenHeight;
	}


	public static ReaderMode getViewMode(ReaderActivity a) {
		return a.viewMode;
	}


	public static AlertDialog.Builder getAlertBuilder(ReaderActivity a) {
		return a.alertBuilder;
	}


	public static boolean isAlertsRunning(ReaderActivity a) {
		return a.alertsRunning;
	}


	public static void setAlertDialog(ReaderActivity a, AlertDialog alertDialog) {
		a.alertDialog = alertDialog;
	}


	public static AlertDialog getAlertDialog(ReaderActivity a) {
		return a.alertDialog;
	}


	public static void setErrorDialog(ReaderActivity a, AlertDialog errorDialog) {
		a.errorDialog = errorDialog;
	}


	public static AlertDialog getErrorDialog(ReaderActivity a) {
		return a.errorDialog;
	}


	public static int getOutlinePage(ReaderActivity a) {
		return a.outlinePage;
	}


	public static void setCurrentPage(ReaderActivity a, int currentPage) {
		a.currentPage = currentPage;
	}


	public static boolean isReflowDisabled(ReaderActivity a) {
		return a.disableReflow;
	}


	/**
	 * Sets alertsRunning first, then cancels any previous task and open alert dialog so that a
	 * fresh AlertTask is the only one running; called from onStart after the core has started its
	 * alerts.
	 */
	public void startAlertTask() {
        alertsRunning = true;

        if (alertTask != null) {
            alertTask.cancel(true);
            alertTask = null;
        }

        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }

        alertTask = new AlertTask(this);

        TaskRunner.execute(alertTask, new Void[0]);
    }

    /**
     * Mirror of startAlertTask: clears the flag, closes the current alert dialog and cancels the
     * task; onStop calls it before the core's alerts are stopped.
     */
    public void stopAlertTask() {
        alertsRunning = false;

        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }

        if (alertTask != null) {
            alertTask.cancel(true);
            alertTask = null;
        }
    }

    /**
     * Returns null instead of throwing when the core cannot be created, so onCreate can treat a
     * failed open like a missing file.
     */
    private MuPDFCore openDocument(String filename) {
        int lastSlashPos = filename.lastIndexOf('/');
        // Keeps only the base name, for example "/sdcard/docs/a.pdf" becomes "a.pdf"; a path
        // without '/' is kept as is.
        fileName = lastSlashPos == -1 ? filename : filename.substring(lastSlashPos + 1);
        System.out.println("Trying to open " + filename);
        try {
            // The core is created as a shared instance and then fetched back with getInstance
            // rather than returned by createCore.
            MuPDFCore.createCore(this, filename);
            core = MuPDFCore.getInstance();
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Values come from three places in order: intent extras, then the saved bundle or intent
        // for the disable flags, then Config, which overrides some of them.
        super.onCreate(savedInstanceState);
        alertBuilder = new AlertDialog.Builder(this);
        Intent intent = getIntent();
        fileName = intent.getStringExtra("pdf_file_name");
        publicationId = intent.getIntExtra("pdf_publication_id", 0);
        issueId = intent.getIntExtra("pdf_issue_id", 0);
        issueTitle = intent.getStringExtra("pdf_issue_title");
        // A missing title becomes an empty string so the title view never receives null.
        if(issueTitle == null) {
        	issueTitle = "";
        }
        outlinePage = intent.getIntExtra("pdf_outline_page", -1);
        freePagePairs = intent.getIntExtra("pdf_free_page_pairs", -1);

        //load from bundle
        if(savedInstanceState != null) {
        	disableOutline = savedInstanceState.getBoolean("key_disable_outline", false);
        	disableReflow = savedInstanceState.getBoolean("key_disable_reflow", false);
        	disableOverview = savedInstanceState.getBoolean("key_disable_overview", false);
        	disableSearch = savedInstanceState.getBoolean("key_disable_search", false);
        	disableLinks = savedInstanceState.getBoolean("key_disable_links", false);
        	backgroundResId = savedInstanceState.getInt("pdf_BACKGROUND_RESOURCE_ID");
        }
        //load from Intent
        else {
        	disableOutline = intent.getBooleanExtra("pdf_disable_outline", false);
        	disableReflow = intent.getBooleanExtra("pdf_disable_reflow", false);
        	disableOverview = intent.getBooleanExtra("pdf_disable_overview", false);
        	disableSearch = intent.getBooleanExtra("pdf_disable_search", false);
        	disableLinks = intent.getBooleanExtra("pdf_disable_links", false);
        	backgroundResId = intent.getIntExtra("pdf_BACKGROUND_RESOURCE_ID", 0);
        }

        dialogTitle = getString(R.string.pdf_dlg_reflow_title);
        dialogMessage = getString(R.string.pdf_dlg_reflow_message); 

        //Load Config
        try {
        	config = Config.getConfigAtActivityStart(this, savedInstanceState);
        	
        	disableReflow = !config.needReflow;
        	disableLinks = !config.needLinkHighlight;
        	issueId = config.issueID;
			issueTitle = config.issueTitle;
		} catch (Exception e) {
			//ignore
		}

        // core is an instance field, so on a fresh activity it is still null here and the document
        // is opened now; the last search hit is cleared for the new document.
        boolean passwordValid = true;
        if (core == null) {
            if (fileName != null) {
                core = openDocument(fileName);
            }
            SearchHit.set(null);
            if (core != null && core.needsPassword()) {
            	// The value returned by requestPassword is turned into a String by concatenation
            	// with the empty literal before authentication.
            	passwordValid = core.authenticatePassword("" + MuPDFCore.requestPassword(publicationId, issueId));
            }
            // A document with zero pages is treated the same as one that failed to open.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
        // On failure only a dialog is shown whose positive button uses FinishOnOkListener, and
        // setupReader is never reached, so no reader views or bars exist.
        if (core == null || !passwordValid) {
            AlertDialog alert = alertBuilder.create();
            alert.setTitle(R.string.pdf_dlg_cannot_open_title);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_close), new FinishOnOkListener(this));
            alert.show();
            return;
        }

        if (core != null) {
            core.setMemoryObserver(this);
        }

        //save the real size of device
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        logger.verbose("Display: " + dm.widthPixels + " X " + dm.heightPixels );

        //load drawable
        pageIcon = getResources().getDrawable(R.drawable.ic_menu_mode_page);
        pageIconAlt = getResources().getDrawable(R.drawable.ic_menu_mode_page_alt);
        reflowIcon = getResources().getDrawable(R.drawable.ic_menu_mode_reflow);
        reflowIconAlt = getResources().getDrawable(R.drawable.ic_menu_mode_reflow_alt);

        // Runs last because it needs the opened core, the disable flags and the mode icons loaded
        // above.
        setupReader(savedInstanceState);
    }

    @SuppressLint("DefaultLocale")
    private void updatePageNumber() {
        if (pageNumberView != null) {
            String pageLabel = "";
            if (doublePage && !reflowOn) {
                final int logicalPage = MuPDFDoubleReaderView.spreadToPage(currentPage);
                if (logicalPage == pageCount - 1 || logicalPage == 0) {
                    pageLabel = String.format("%d / %d", logicalPage + 1, pageCount);
                } else {
                    pageLabel = String.format("%d-%d / %d", logicalPage + 1, logicalPage + 2, pageCount);
                }
            } else {
                pageLabel = String.format("%d / %d", currentPage + 1, displayCount);
            }
            pageNumberView.setText(pageLabel);
        }
    }

    /**
     * With displayCount 10 and seekStep 2, max is 18 and page 4 puts progress at 8; a single
     * displayed item gives max 0.
     */
    private void updateSeekBar() {
        if (pageSeekBar != null) {
            final int max = (displayCount - 1) * seekStep;
            final int progress = currentPage * seekStep;
            pageSeekBar.setMax(max);
            pageSeekBar.setProgress(progress);
        }
    }

    private void refreshOverlay() {

    }

    public static void refreshViewsOf(ReaderActivity a) {
    	a.refreshViews();
    }

    private void refreshViews() {
        updatePageNumber();
        updateSeekBar();
        refreshOverlay();
	}

    public static boolean isPageFree(ReaderActivity a, int page) {
    	return a.isPageFreeAt(page);
    }

    /**
     * The limit is in spreads in double-page layout and in pages otherwise, hence the factor. With
     * freePagePairs 3, single pages 0 to 6 are free, and spread indexes 0 to 3 in double-page
     * layout.
     */
    private boolean isPageFreeAt(int page)
    {
    	boolean result = true;
    	if(freePagePairs != -1)
    	{
    		result = page <= freePagePairs * (doublePage && !reflowOn ? 1 : 2);
    	}
    	return result;
    }

	public static void showInfoDialogOf(ReaderActivity a) {
		a.showInfoDialog();
	}

    /**
     * Views are refreshed before the reflow confirmation dialog is shown; a null fragment from
     * newInstance is skipped.
     */
    private void showInfoDialog() {
    	refreshViews();

    	ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(dialogTitle, dialogMessage);
    	if (fragment != null) {
    		fragment.show(getSupportFragmentManager(), "DIALOG");
    	}
	}

    /**
     * The view is built with this activity for both constructor arguments and gets the cached
     * single-page adapter.
     */
    private MuPDFSingleReaderView createSinglePageView() {
        MuPDFSingleReaderView readerView = new ReaderSinglePageView(this, this);
        readerView.setAdapter(getSinglePageAdapter());
        return readerView;
    }

    private MuPDFDoubleReaderView createDoublePageView() {
        MuPDFDoubleReaderView readerView = new ReaderDoublePageView(this, this);
        readerView.setAdapter(getDoublePageAdapter());
        return readerView;
    }

    /**
     * Works out seekStep from the number of displayed items using integer division, so short
     * documents get larger steps: 6 items give max 5, (5 + 9) / 5 = 2, step 4; 1 item gives max 1,
     * 10 / 1 = 10, step 20; from 11 items on the step is 2.
     */
    private void setupSeekBar() {
        if (pageSeekBar != null) {
            int max = Math.max(displayCount - 1, 1);
            seekStep = (max + 9) / max * 2;
            pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
        }
    }

    /**
     * Needs inflateBars to have run, since every button here is looked up there. The search arrows
     * start disabled and grey until a search produces hits.
     */
    private void setupButtons() {
    	searchButton.setOnClickListener(new SearchButtonListener(this));
        bookmarksButton.setOnClickListener(new BookmarksButtonListener(this));
        topModeButton.setOnClickListener(new TopModeButtonListener(this));
        bottomModeButton.setOnClickListener(new BottomModeButtonListener(this));
        overviewButton.setOnClickListener(new OverviewButtonListener(this));

        linkBar.setOnClickListener(new FinishClickListener(this));

        searchPrevButton.setEnabled(false);
        searchNextButton.setEnabled(false);
        searchPrevButton.setColorFilter(Color.argb(255, 128, 128, 128));
        searchNextButton.setColorFilter(Color.argb(255, 128, 128, 128));
    }

    private void setupSearch() {
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchField.setOnKeyListener(new SearchKeyListener(this));

        searchPrevButton.setOnClickListener(new SearchPreviousButtonListener(this));
        searchNextButton.setOnClickListener(new SearchNextButtonListener(this));
    }

    /**
     * The outline button only gets a listener when an outline page was given; otherwise it is
     * removed from layout.
     */
    private void setupOutline() {
        if (outlinePage != -1) {
            outlineButton.setOnClickListener(new OutlineButtonListener(this));
        } else {
            outlineButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the restored state after setupReader: shows the bars if they were shown,
     * re-enters search mode, then applies the layout with forceMain true so currentPage, already a
     * spread index, is not converted again.
     */
    private void restoreMode(boolean rightPage) {
        if (buttonsShown) {
            setButtonsShown(true);
        }
        if (viewMode == ReaderMode.Search) {
            setSearchMode(true);
        }
        applyLayout(reflowOn, true, rightPage);
    }

    /**
     * Single-page layout uses ReaderSearchTask and double-page layout ReaderTextSearchTask; both
     * are built on the same core.
     */
    private void createSearchTask() {
        if (!doublePage) {
            searchTask = new ReaderSearchTask(this, this, core);
        } else {
            searchTask = new ReaderTextSearchTask(this, this, core);
        }
    }

    /**
     * Steps must run in this order: layout and counts first, because setupSeekBar reads
     * displayCount; the reader view before the root layout adds it; inflateBars before the setup
     * methods that use its buttons; and preferences and restored flags before restoreMode and
     * loadPages.
     */
    public void setupReader(Bundle savedInstanceState) {
        if (core != null) {
            // The layout is chosen only from the current orientation: landscape gives double
            // pages.
            doublePage = isLandscape();

            pageCount = core.countPages();

            if (!doublePage) {
                displayCount = pageCount;
            } else {
                displayCount = MuPDFDoubleReaderView.spreadCount(pageCount);
            }

            if (!doublePage) {
                readerView = createSinglePageView();
            } else {
                readerView = createDoublePageView();
            }

            // Any previous search task is stopped before being replaced, so two tasks never search
            // the same core at once.
            if (searchTask != null) {
                searchTask.stop();
                searchTask = null;
            }

            createSearchTask();

            LayoutInflater inflater = getLayoutInflater();
            inflateBars(inflater);

            setupSeekBar();
            setupButtons();
            setupSearch();
            setupOutline();

            RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            messageView = (TextView) inflater.inflate(R.layout.pdf_layout_messageview, null);
            messageView.setLayoutParams(messageParams);
            messageView.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            rootLayout = new RelativeLayout(this);
            rootLayout.setLayoutParams(rootParams);
            rootLayout.setBackgroundColor(Color.BLACK);

            rootLayout.addView(readerView);
            rootLayout.addView(topBar);
            rootLayout.addView(bottomBar);
            rootLayout.addView(messageView);

            setContentView(rootLayout);

            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            // The stored last page is always a page index; in double-page layout it is mapped to
            // the spread containing it.
            int page = settings.getInt(fileName + "key_last_page", 0);
            currentPage = !doublePage ? page : MuPDFDoubleReaderView.pageToSpread(page);

            // Zoom is stored separately for the two layouts, so each falls back to its own
            // default.
            float scale = !doublePage ? settings.getFloat("key_single_zoom", singleMaxScale) : settings.getFloat("key_double_zoom", doubleMaxScale);
            readerView.setMaxScale(scale);

            if (savedInstanceState != null) {
                buttonsShown = savedInstanceState.getBoolean("key_buttons_shown", true);
                viewMode = savedInstanceState.getBoolean("key_search_on", false) ? ReaderMode.Search : ReaderMode.Main;
                reflowOn = savedInstanceState.getBoolean("key_reflow_on", false);
            } else {
                buttonsShown = true;
                viewMode = ReaderMode.Main;
                reflowOn = false;
            }

            // in reflow mode the saved page may be the right half of a spread
            boolean rightPage = doublePage && reflowOn && page != MuPDFDoubleReaderView.spreadToPage(currentPage);

            restoreMode(rightPage);

            // Thumbnail loading starts only after the reader view and bars exist.
            loadPages();
        }
    }

	private boolean isLandscape() {
    	return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Adapters cannot be built without an open core, so the getters below throw instead of
	 * creating an adapter around null.
	 */
	private void checkCore() {
        if (core == null) {
            throw new RuntimeException("MuPDFCore must not be NULL here!");
        }
    }

    /**
     * Each adapter is created once and reused on later layout switches.
     */
    private SinglePageAdapter getSinglePageAdapter() {
        if (singlePageAdapter != null) {
            return singlePageAdapter;
        } else {
            checkCore();
            singlePageAdapter = new SinglePageAdapter(this, core, !disableLinks);
            return singlePageAdapter;
        }
    }

    private DoublePageAdapter getDoublePageAdapter() {
        if (doublePageAdapter != null) {
            return doublePageAdapter;
        } else {
            checkCore();
            doublePageAdapter = new DoublePageAdapter(this, core, !disableLinks);
            return doublePageAdapter;
        }
    }

    private ReflowAdapter getReflowAdapter() {
        if (reflowAdapter != null) {
            return reflowAdapter;
        } else {
            checkCore();
            reflowAdapter = new ReflowAdapter(this, core);
            return reflowAdapter;
        }
    }

    /**
     * The first argument is the new reflow state. In double-page layout, entering reflow switches
     * counting to pages and maps the spread to its page, plus one when rightPage is set; leaving
     * reflow maps back to spreads unless forceMain is set. In single-page layout currentPage keeps
     * the same units in both modes.
     */
    private void applyLayout(boolean reflow, boolean forceMain, boolean rightPage) {
        reflowOn = reflow;

        if (doublePage) {
            if (reflowOn) {
                displayCount = pageCount;
                currentPage = MuPDFDoubleReaderView.spreadToPage(currentPage);
                if (rightPage)
                    currentPage++;
            } else if (!forceMain) {
                displayCount = MuPDFDoubleReaderView.spreadCount(pageCount);
                currentPage = MuPDFDoubleReaderView.pageToSpread(currentPage);
            }

            refreshViews();
        }

        // Reflow always uses the reflow adapter; otherwise the adapter follows the page layout.
        if (reflowOn) {
            readerView.setAdapter(getReflowAdapter());
        } else {
            readerView.setAdapter(!doublePage ? getSinglePageAdapter() : getDoublePageAdapter());
        }

        // Search, bookmarks and outline buttons are disabled while reflow is on; the outline
        // button is only touched when one exists.
        setButtonEnabled(searchButton, !reflowOn);
        setButtonEnabled(bookmarksButton, !reflowOn);

        if (outlinePage != -1) {
            setButtonEnabled(outlineButton, !reflowOn);
        }

        if (topModeButton != null) {
            topModeButton.setImageDrawable(reflowOn ? reflowIcon : pageIcon);
        }

        if (bottomModeButton != null) {
            bottomModeButton.setImageDrawable(reflowOn ? reflowIconAlt : pageIconAlt);
        }

        // The index is set after the adapter swap so the view opens at the converted position.
        readerView.refresh(reflowOn);
        readerView.setDisplayedViewIndex(currentPage);
    }

    public static void toggleReflowOf(ReaderActivity a) {
    	a.toggleReflow();
    }

    /**
     * Flips reflow with no forced main layout and no page step, then briefly shows a message
     * naming the new state.
     */
    private void toggleReflow() {
        applyLayout(!reflowOn, false, false);

        showTitle(reflowOn ? getString(R.string.pdf_reflow_on) : getString(R.string.pdf_reflow_off));
	}

    /**
     * Converts back to a page index so stored positions do not depend on the layout; in reflow
     * currentPage is already a page index.
     */
    private int getCurrentPageIndex() {
    	return doublePage && !reflowOn ? MuPDFDoubleReaderView.spreadToPage(currentPage) : currentPage;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fileName != null && readerView != null) {
            outState.putString("key_file_name", fileName);

            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putInt(fileName + "key_last_page", getCurrentPageIndex());

            // Zoom is only stored outside reflow, so the reflow view's scale never replaces a
            // page-layout zoom.
            if (!reflowOn) {
                float scale = readerView.getMaxScale();
                if (!doublePage) {
                    editor.putFloat("key_single_zoom", scale);
                } else {
                    editor.putFloat("key_double_zoom", scale);
                }
            }

            editor.commit();
        }

        // The search and reflow flags are only written when set; setupReader reads all three with
        // defaults when absent.
        outState.putBoolean("key_buttons_shown", buttonsShown);

        if (viewMode == ReaderMode.Search)
            outState.putBoolean("key_search_on", true);

        if (reflowOn)
            outState.putBoolean("key_reflow_on", true);

        outState.putBoolean("key_disable_links", disableLinks);
        outState.putBoolean("key_disable_outline", disableOutline);
        outState.putBoolean("key_disable_overview", disableOverview);
        outState.putBoolean("key_disable_reflow", disableReflow);
        outState.putBoolean("key_disable_search", disableSearch);
        outState.putInt("pdf_BACKGROUND_RESOURCE_ID", backgroundResId);

        // Config is stored under the same key it is passed on with in openDetailsAndFinish.
        if(config != null) {
        	outState.putSerializable("CONFIG_KEY", config);
        }
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.destroy();
            loader = null;
        }

        if (alertTask != null) {
            alertTask.cancel(true);
            alertTask = null;
        }

        if (core != null) {
            core.onDestroy();
            core = null;
        }

        if (readerView != null) {
            readerView.clearRemainingReflowViews();
            readerView = null;
        }

        super.onDestroy();
    }

    public static void setButtonEnabledOf(ReaderActivity a, ImageButton button, boolean enabled) {
    	a.setButtonEnabled(button, enabled);
    }

	/**
	 * Enabled buttons are tinted white and disabled ones grey, matching the grey used for the
	 * search arrows in setupButtons.
	 */
	private void setButtonEnabled(ImageButton button, boolean enabled) {
        button.setEnabled(enabled);
        button.setColorFilter(enabled ? Color.argb(255, 255, 255, 255) : Color.argb(255, 128, 128, 128));
    }

    public static void setButtonsShownOf(ReaderActivity a, boolean showButtons) {
    	a.setButtonsShown(showButtons);
    }

	/**
	 * Does nothing until a core is open. Showing slides the top bar down from above its height and
	 * the bottom panel up from below over 500 ms and starts the hide timer; in search mode with an
	 * empty field the keyboard opens too. Hiding slides both out, closes the keyboard and cancels
	 * the timer.
	 */
	private void setButtonsShown(boolean showButtons) {
        if (core != null) {
            if (showButtons) {
                buttonsShown = true;
                if (viewMode == ReaderMode.Search) {
                    searchField.requestFocus();
                    if (searchField.getText().toString().length() == 0) {
                        showKeyboard();
                    }
                }
                TranslateAnimation topAnim = new TranslateAnimation(0, 0, -topBarAnimator.getHeight(), 0);
                topAnim.setStartOffset(0);
                topAnim.setDuration(500);
                topAnim.setAnimationListener(new ShowTopBarAnimationListener(this));

                TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, bottomPanel.getHeight(), 0);
                bottomAnim.setDuration(500);
                bottomAnim.setAnimationListener(new ShowBottomPanelAnimationListener(this));

                topBarAnimator.startAnimation(topAnim);
                bottomPanel.startAnimation(bottomAnim);
                scheduleHide();
            } else {
                buttonsShown = false;
                hideKeyboard();

                TranslateAnimation topAnim = new TranslateAnimation(0, 0, 0, -topBarAnimator.getHeight());
                topAnim.setDuration(500);
                topAnim.setAnimationListener(new HideTopBarAnimationListener(this));
                topBarAnimator.startAnimation(topAnim);

                TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 0, bottomPanel.getHeight());
                bottomAnim.setDuration(500);
                bottomAnim.setAnimationListener(new HideBottomPanelAnimationListener(this));
                bottomPanel.startAnimation(bottomAnim);

                if (readerView != null) {
                    cancelHide();
                }
            }
        }
    }

    public static void setSearchModeOf(ReaderActivity a, boolean searchModeOn) {
    	a.setSearchMode(searchModeOn);
    }

    /**
     * Entering search focuses the field, opens the keyboard and stops the auto-hide so the bars
     * stay up while typing. Leaving clears the last hit, rebuilds the reader's children and
     * restarts the hide timer.
     */
    private void setSearchMode(boolean searchModeOn) {
        if (searchModeOn) {
            viewMode = ReaderMode.Search;
            searchField.requestFocus();
            showKeyboard();
            topBarAnimator.setDisplayedChild(viewMode.ordinal());
            cancelHide();
        } else {
            viewMode = ReaderMode.Main;
            hideKeyboard();
            topBarAnimator.setDisplayedChild(viewMode.ordinal());
            SearchHit.set(null);
            readerView.resetupChildren();
            scheduleHide();
        }
    }

    /**
     * From Honeycomb on the message fades through an animator; older systems show the view and
     * post HideMessageRunnable after 500 ms.
     */
    private void showTitle(String title) {
        messageView.setText(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            new SafeAnimatorInflater(this, R.animator.pdf_message_fade, messageView);
        } else {
            messageView.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new HideMessageRunnable(this), 500);
        }
    }

    /**
     * Builds both bars from layouts and stores every control they contain; most start invisible.
     * topBar and topBarAnimator are the same object under two field types.
     */
    private void inflateBars(LayoutInflater inflater) {
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        topBar = (InterceptedViewAnimator) inflater.inflate(R.layout.pdf_layout_topbar, null);
        topBar.setLayoutParams(topBarParams);

        topBarAnimator = topBar;
        topBarAnimator.setVisibility(View.INVISIBLE);

        searchButton = (ImageButton) topBar.findViewById(R.id.searchButton);
        bookmarksButton = (ImageButton) topBar.findViewById(R.id.toggleOverviewButton);
        topModeButton = (ImageButton) topBar.findViewById(R.id.topModeButton);
        topModeButton.setImageDrawable(reflowOn ? reflowIcon : pageIcon);

        outlineButton = (ImageButton) topBar.findViewById(R.id.outlineButton);

        searchPrevButton = (ImageButton) topBar.findViewById(R.id.searchPageLeftButton);
        searchNextButton = (ImageButton) topBar.findViewById(R.id.searchPageRightButton);
        searchField = (EditText) topBar.findViewById(R.id.searchInputField);

        linkBar = (LinearLayout) topBar.findViewById(R.id.linkBar);
        titleView = (TextView) topBar.findViewById(R.id.titleTextView);
        titleView.setText(issueTitle);

        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bottomBar = (InterceptedRelativeLayout) inflater.inflate(R.layout.pdf_layout_bottombar, null);
        bottomBar.setLayoutParams(bottomBarParams);

        overviewButton = (ImageButton) bottomBar.findViewById(R.id.overviewButton);
        pageSeekBar = (SeekBar) bottomBar.findViewById(R.id.pageSeekBar);
        pageSeekBar.setVisibility(View.INVISIBLE);

        bottomModeButton = (ImageButton) bottomBar.findViewById(R.id.bottomModeButton);
        bottomModeButton.setImageDrawable(reflowOn ? reflowIcon : pageIcon);
        bottomModeButton.setVisibility(View.INVISIBLE);

        thumbnailList = (TwoWayView) bottomBar.findViewById(R.id.thumbs);
        thumbnailList.setVisibility(View.INVISIBLE);
        thumbnailList.setOnItemClickListener(this);

        bottomPanel = (RelativeLayout) bottomBar.findViewById(R.id.bottomPanel);
        bottomPanel.setVisibility(View.INVISIBLE);

        // The page number view may sit in either bar, so the top bar is searched first and the
        // bottom bar second.
        pageNumberView = (TextView)topBar.findViewById(R.id.pageNumberTextView);
        if(pageNumberView == null) {
        	pageNumberView = (TextView)bottomBar.findViewById(R.id.pageNumberTextView);
        }
        
        pageNumberView.setVisibility(View.INVISIBLE);

        // Touches on either bar reach touchStarted and touchEnded so the auto-hide timer pauses
        // while the bars are used.
        topBar.setTouchInterceptionFollower(this);
        bottomBar.setTouchInterceptionFollower(this);

        // Disabled features have their buttons removed from layout with GONE rather than just
        // hidden.
        if(disableOutline) {
            outlineButton.setVisibility(View.GONE);
        }

        if(disableReflow) {
            topModeButton.setVisibility(View.GONE);
            bottomModeButton.setVisibility(View.GONE);
        }
        if(disableOverview) {
            overviewButton.setVisibility(View.GONE);
        }
        if(disableSearch) {
            searchButton.setVisibility(View.GONE);
        }
    }

    public void loadPages() {
        new ThumbnailLoadTask(this).execute();
    }

    public void OnCancelSearchButtonClick(View v) {
        setSearchMode(false);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(searchField, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    public static void runSearchOf(ReaderActivity a, int direction) {
    	a.runSearch(direction);
    }

    /**
     * The last hit's page is mapped to a spread in double-page layout so it uses the same units as
     * currentPage; -1 means no earlier hit.
     */
    private void runSearch(int direction) {
        hideKeyboard();
        int markerPage = -1;
        SearchHit lastHit = SearchHit.get();
        if (lastHit != null) {
            markerPage = !doublePage ? lastHit.pageNumber : MuPDFDoubleReaderView.pageToSpread(lastHit.pageNumber);
        }

        searchTask.go(searchField.getText().toString(), direction, currentPage, markerPage);
    }

    @Override
    public boolean onSearchRequested() {
        if (buttonsShown && viewMode == ReaderMode.Search) {
            setButtonsShown(false);
        } else {
            setButtonsShown(true);
            setSearchMode(true);
        }
        return super.onSearchRequested();
    }

    @Override
    protected void onPause() {
        // Stops any running search and saves the last page as a page index and the zoom for the
        // current layout, then cancels the auto-hide.
        super.onPause();
        if (searchTask != null)
            searchTask.stop();

        if (fileName != null && readerView != null) {
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putInt(fileName + "key_last_page", getCurrentPageIndex());

            if (!reflowOn) {
                float scale = readerView.getMaxScale();
                if (!doublePage) {
                    editor.putFloat("key_single_zoom", scale);
                } else {
                    editor.putFloat("key_double_zoom", scale);
                }
            }

            editor.commit();
        }

        cancelHide();
    }

    @Override
    protected void onResume() {
        // The hide timer is only restarted when the bars were left shown.
        if (readerView != null && buttonsShown) {
            scheduleHide();
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        // Core alerts are started before the task that waits for them; onStop stops the task
        // before the core's alerts.
        if (core != null) {
            core.startAlerts();
            startAlertTask();
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        if (core != null) {
            stopAlertTask();
            core.stopAlerts();
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (reflowOn) {
            applyLayout(false, false, false);
        } else if (viewMode == ReaderMode.Search) {
            viewMode = ReaderMode.Main;
            topBarAnimator.setDisplayedChild(viewMode.ordinal());
            scheduleHide();
        } else {
            super.onBackPressed();
        }
    }

    public static void startSubActivityOf(ReaderActivity a, ReaderPanelType type) {
    	a.startSubActivity(type);
    }

	/**
	 * The request codes are 1 for bookmarks and 2 for overview; onActivityResult relies on these
	 * values. In double-page layout the spread is converted to its page before being sent. Other
	 * panel types start nothing.
	 */
	private void startSubActivity(ReaderPanelType type) {
        Intent subActivityIntent = new Intent();
        int curPage = currentPage;
        int requestCode = 0;

        if (doublePage) {
            curPage = MuPDFDoubleReaderView.spreadToPage(curPage);
        }

        switch (type) {
            case BOOKMARK:
                requestCode = 1;
                subActivityIntent.setClass(this, BookmarkActivity.class);
                subActivityIntent.putExtra("pdffile", fileName);
                subActivityIntent.putExtra("pagenum", curPage);
                subActivityIntent.putExtra("EXTRA_BACKGROUND_RESOURCE_ID", backgroundResId);
                break;

            case OVERVIEW:
                requestCode = 2;
                subActivityIntent.setClass(this, OverViewActivity.class);
                subActivityIntent.putExtra("EXTRA_BACKGROUND_RESOURCE_ID", backgroundResId);
                break;
            default:
                return;
        }

        startActivityForResult(subActivityIntent, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK) {
                    goToPage(resultCode);
                }
                break;

            case 2:
                if (resultCode != RESULT_OK) {
                    goToPage(MuPDFDoubleReaderView.spreadToPage(resultCode));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only arms the timer while the bars are shown; the task runs 10 seconds later on the reader
     * view's queue.
     */
    private void scheduleHide() {
        if (readerView != null && buttonsShown) {
            readerView.postDelayed(hideBarsTask, 10 * 1000);
        }
    }

    private void cancelHide() {
        if (readerView != null) {
            readerView.removeCallbacks(hideBarsTask);
        }
    }

    public static void goToPageOf(ReaderActivity a, int destPage) {
        a.goToPage(destPage);
    }

    /**
     * Targets are page indexes; in double-page layout without reflow they are mapped to the spread
     * that contains them.
     */
    private void goToPage(int destPage) {
        if (readerView != null) {
            final int index = (doublePage && !reflowOn) ? MuPDFDoubleReaderView.pageToSpread(destPage) : destPage;
            readerView.setDisplayedViewIndex(index);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The thumbnail position goes through spreadToPage before goToPage.
        goToPage(MuPDFDoubleReaderView.spreadToPage(position));
    }

    @Override
    public void openDetailsAndFinish() {
        Intent intent = new Intent("OPEN_DETAILS_BROADCAST");
        intent.putExtra("pdf_publication_id", publicationId);
        
        if(config != null) {
        	intent.putExtra("CONFIG_KEY", config);
        }
        
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void touchStarted() {
        if (viewMode != ReaderMode.Search) {
            cancelHide();
        }
    }

    @Override
    public void touchEnded() {
        if (viewMode != ReaderMode.Search) {
            scheduleHide();
        }
    }

    @Override
    public void memoryIsLow() {
        runOnUiThread(new ShowRestartDialogRunnable(this));
    }
}
