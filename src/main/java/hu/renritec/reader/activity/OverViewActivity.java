/*
 * Shows the pages of the currently open PDF as a grid of thumbnails and returns the index of the
 * tapped page. onCreate takes the shared MuPDFCore instance and closes at once when none exists.
 * It then reads the column count and paddings from resources and computes the thumbnail width from
 * the screen width. onStart launches an OverviewLoadTask, which receives this activity, as long as
 * no page adapter has been set; the static accessors and setPageList give other classes access to
 * the private state. Dialogs are dismissed on stop, and the page adapter is released on destroy.
 */
package hu.renritec.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import hu.renritec.reader.common.MuPDFCore;

import unnamed.DialogInfo;
import unnamed.DialogManager;
import unnamed.OverviewLoadTask;
import unnamed.OverviewPageAdapter;
import unnamed.ProgressInfo;
import unnamed.R;

/**
 * A dokumentum oldalait megjelenítő aktivitás osztálya
 */
public class OverViewActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * A PDF dokumentumot megjelenítő kontroller
     */
    private MuPDFCore core;
    
    /**
     * Az oldal-listát tartalmazó adapter
     */
    private OverviewPageAdapter pageList;
    
    /**
     * A preview-képek megjelenítésére szolgáló nézet
     */
    private GridView gridView;
    
    /**
     * Az egy sorban megjelenítendő képek száma
     */
    private int columnCount;
    
    /**
     * A képek közötti függőleges margó szélessége
     */
    private int horizontalPadding;

    /**
     * A bal margó szélessége
     */
    private int leftPadding;
    
    /**
     * A jobb margó szélessége
     */
    private int rightPadding;
    
    /**
     * A preview-képek szélessége
     */
    private int thumbWidth;

    /**
     * A betöltést aszinkron módon végző taszk
     */
    private AsyncTask<Void, Void, OverviewPageAdapter> loadTask;

    /**
     * Az aktivitás natív dialógusait kezelő adapter
     */
    private DialogManager adapter;
    
    /**
     * A dialógusok címét megváltoztató kommunikációs interfészt implementáló
     * objektum
     */
    private DialogInfo titleSetter;
    
    /**
     * Window background drawable taken from the saved state or the starting intent; 0 means none
     * is set.
     */
    private int backgroundResId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        core = MuPDFCore.getInstance();
        if (core == null) {
            // Without an open document nothing below runs. Android goes from a finish in onCreate
            // straight to onDestroy, so onStart and onStop never touch the unset fields.
            finish();
        } else {
            if (savedInstanceState != null) {
                backgroundResId = savedInstanceState.getInt("EXTRA_BACKGROUND_RESOURCE_ID");
            } else {
                backgroundResId = getIntent().getIntExtra("EXTRA_BACKGROUND_RESOURCE_ID", 0);
            }
            if (backgroundResId != 0) {
                getWindow().setBackgroundDrawableResource(backgroundResId);
            }            
            setContentView(R.layout.activity_overview);
            gridView = (GridView) findViewById(R.id.overview_content);
            gridView.setOnItemClickListener(this);
            columnCount = getResources().getInteger(R.integer.overview_column_count);
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.overview_horizontalPadding);
            leftPadding = getResources().getDimensionPixelSize(R.dimen.overview_leftPadding);
            rightPadding = getResources().getDimensionPixelSize(R.dimen.overview_rightPadding);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Splits the width left after both outer paddings and the gaps between columns. For
            // example, 1080 px with paddings 16 and 16 and 3 columns with 8 px gaps gives (1080 -
            // 32 - 16) / 3 = 344 px; integer division drops any remainder.
            thumbWidth = (metrics.widthPixels - leftPadding - rightPadding - (columnCount - 1) * horizontalPadding) / columnCount;
            adapter = new DialogManager(this);
            // The processing message is set up front, and the object is exposed through
            // getTitleSetter.
            titleSetter = new ProgressInfo();
            titleSetter.setMessage(getString(R.string.tableofcontent_processing));
            ActionBar bar = super.getSupportActionBar();
            bar.setTitle(getString(R.string.tableofcontent));
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setIcon(R.drawable.planet1logo_smalldemo);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("EXTRA_BACKGROUND_RESOURCE_ID", backgroundResId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases the page adapter through destroy and clears the core reference. Only the reference
     * is cleared; the shared instance is not closed here.
     */
    protected void onDestroy() {
        super.onDestroy();
        core = null;
        if (pageList != null) {
            pageList.destroy();
            pageList = null;
        }
    }

    protected void onStart() {
        super.onStart();
        // A task left from an earlier start is cancelled with interruption, so the earlier load is
        // asked to stop before a new one begins.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // pageList stays null until setPageList is called, so each start before that launches a
        // fresh load. Once it is set, a restart reuses it.
        if (pageList == null) {
            loadTask = new OverviewLoadTask(this);
            loadTask.execute();
        }
    }

    protected void onStop() {
        super.onStop();
        // Closes any dialog the manager shows, so it does not outlive the visible activity.
        adapter.dismiss();
    }
    
    @Override
    public void onBackPressed() {
        // -1 tells the caller that no page was chosen.
        setResult(-1);
        super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(-1);
                finish();
                break;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is the zero-based page index, passed back as the result code.
        setResult(position);
        finish();
    }
    
    /**
     * Visszaadja a natív dialógusokat kezelő adaptert
     * @return az adapter
     */
    public static DialogManager getAdapter(OverViewActivity activity) {
        return activity.adapter;
    }

    /**
     * Visszaadja a korábban beállított grid-nézetet
     * @return a nézet
     */
    public static GridView getGridView(OverViewActivity activity) {
        return activity.gridView;
    }
    
    /**
     * Visszaadja a PDF dokumentum megjelenítésére szolgáló kontrollert
     * @return a kontroller
     */
    public static MuPDFCore getCore(OverViewActivity activity) {
        return activity.core;
    }
    
    /**
     * Visszaadja a preview képek szélességét
     * @return a szélesség
     */
    public static int getThumbWidth(OverViewActivity activity) {
        return activity.thumbWidth;
    }
    
    /**
     * Visszaadja a dialógusok címét megváltoztató objektumot
     * @return az objektum
     */
    public static DialogInfo getTitleSetter(OverViewActivity activity) {
        return activity.titleSetter;
    }
    
    /**
     * Beállítja az oldallistát tartalmazó adaptert
     * @param pageList az új oldallistát tartalmazó adapter
     */
    public static void setPageList(OverViewActivity activity, OverviewPageAdapter pageList) {
        // Apart from the clearing in onDestroy, this is the only place pageList is assigned.
        activity.pageList = pageList;
    }
    
    /**
     * Visszaadja az oldallistát tartalmazó adaptert
     * @return az adapter
     */
    public static OverviewPageAdapter getPageList(OverViewActivity activity) {
        return activity.pageList;
    }
    
}
