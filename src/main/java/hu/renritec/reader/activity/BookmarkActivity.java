/*
 * Lists the bookmarks kept for one PDF, lets the user edit them and returns the chosen page to the
 * caller. onCreate derives a per-document bookmark file name and the current page from the
 * starting intent and finds the views. onStart reads, decrypts and deserializes the bookmark list
 * from private storage and binds it to the list view. onStop serializes, encrypts and writes the
 * list back, so every change made while visible is stored when the activity stops. The result code
 * is the tapped bookmark's page, or -1 when the user leaves by back or home.
 */
package hu.renritec.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import hu.renritec.core.util.CryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import unnamed.BookmarkClickListener;
import unnamed.BookmarkList;
import unnamed.PageNumberAdapter;
import unnamed.R;

/**
 * A gyűjtött bookmarokat listázó aktivitás osztálya
 */
public class BookmarkActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * A bookmark-ok mentéséhez szükséges fájlnév
     */
    private String bookmarkFile;

    /**
    * Az éppen előlap számát tartalmazó változó
    */
    private int pageNum;

    /**
    * A bookmark-ok gyűjteménye
     */
    private BookmarkList bookmarks;
    
    /**
     * Szerializáló a bookmarkok mentésének és betöltésének egyszerűsítésére
    */
    private Serializer serializer;

    /**
     * Lista a bookmarkoknak megjelenítéséhez
     */
    private ListView bookmarkList;

    /**
     * Az aktuális olvasott oldal bookmarkolására szolgáló gomb
     */
    private Button addButton;

    /**
     * A bookmark lista adaptere
     */
    private PageNumberAdapter adapter;


    /**
     * Window background drawable taken from the saved state or the starting intent; 0 means none
     * is set.
     */
    private int backgroundResId;

    /**
     * These static accessors expose the private current page, list and adapter to other classes
     * that hold this activity instance.
     */
    public static int getPageNum(BookmarkActivity activity) {
        return activity.pageNum;
    }

    public static BookmarkList getBookmarks(BookmarkActivity activity) {
        return activity.bookmarks;
    }

    public static PageNumberAdapter getAdapter(BookmarkActivity activity) {
        return activity.adapter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state takes precedence over the intent extra, so the background survives
        // recreation; onSaveInstanceState stores it under the same key.
        if (savedInstanceState != null) {
            backgroundResId = savedInstanceState.getInt("EXTRA_BACKGROUND_RESOURCE_ID");
        } else {
            backgroundResId = getIntent().getIntExtra("EXTRA_BACKGROUND_RESOURCE_ID", 0);
        }
        if (backgroundResId != 0) {
            getWindow().setBackgroundDrawableResource(backgroundResId);
        }
        Intent starter = getIntent();
        String pdfName = starter.getStringExtra("pdffile");
        // Drops the last three characters and appends bm, so book.pdf becomes book.bm. The pdffile
        // extra must be present and at least three characters long.
        bookmarkFile = pdfName.substring(0, pdfName.length() - 3) + "bm";
        // Defaults to page 0 when the extra is missing.
        pageNum = starter.getIntExtra("pagenum", 0);
        serializer = new Persister();
        setContentView(R.layout.activity_bookmarks);
        bookmarkList = (ListView) findViewById(R.id.bookmarks_list);
        addButton = (Button) findViewById(R.id.bookmarks_btnaddbookmark);
        ActionBar bar = super.getSupportActionBar();
        bar.setTitle(getString(R.string.bookmarks));
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.planet1logo_smalldemo);
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("EXTRA_BACKGROUND_RESOURCE_ID", backgroundResId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The list is loaded before the adapter is built, because the adapter wraps whatever bookmarks
     * holds at that point.
     */
    protected void onStart() {
        super.onStart();
        FileInputStream is = null;
        ByteArrayOutputStream os = null;
        
        try {
            is = openFileInput(bookmarkFile);
            os = new ByteArrayOutputStream();
            // Copies the file in 1024-byte chunks until read returns -1. The whole content is then
            // decrypted as one buffer before XML parsing.
            byte[] data = new byte[1024];
            int len;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
            bookmarks = serializer.read(BookmarkList.class, CryptUtil.decryptString(os.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            bookmarks = new BookmarkList();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The listeners, adapter and context-menu registration are set up again on every start,
        // replacing the previous adapter with one over the freshly loaded list.
        addButton.setOnClickListener(new BookmarkClickListener(this));
        adapter = new PageNumberAdapter(this, bookmarks);
        bookmarkList.setAdapter(adapter);
        bookmarkList.setOnItemClickListener(this);
        registerForContextMenu(bookmarkList);
    }

    /**
     * Writes the list on every stop. A failure is only printed and does not stop the activity.
     */
    protected void onStop() {
        super.onStop();
        FileOutputStream os = null;
        try {
            StringWriter writer = new StringWriter();
            serializer.write(bookmarks, writer);
            // The XML is fully built before the file is opened. A serialization error therefore
            // throws before MODE_PRIVATE truncates the existing file.
            os = openFileOutput(bookmarkFile, MODE_PRIVATE);
            os.write(CryptUtil.encryptString(writer.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the bookmark list gets the remove entry, which has item id 0.
        if (v == bookmarkList) {
            menu.add(0, 0, 0, getString(R.string.removebookmark));
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Removes the bookmark at the long-pressed row and refreshes the list. The change reaches
        // storage at the next onStop.
        bookmarks.removeBookmark(bookmarks.getBookmark(info.position));
        adapter.notifyDataSetChanged();
        return super.onContextItemSelected(item);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's tag holds its page number as an Integer, which becomes the result code.
        setResult((Integer) view.getTag());
        finish();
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

}
