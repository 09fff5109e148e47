/*
 * Keeps a set of bookmarked page numbers that Simple XML can serialize, with add, remove and
 * lookup by position over the pages in ascending order.
 */
package unnamed;

import java.util.TreeSet;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class BookmarkList {

    /**
     * TreeSet keeps pages sorted and unique, so adding a page twice stores it once.
     */
    @ElementList(name = "bookmarks")
    private TreeSet<Integer> bookmarks = new TreeSet<>();

    public void addBookmark(int page) {
        if (!bookmarks.contains(page)) {
            bookmarks.add(page);
        }
    }

    public Integer[] getBookmarks() {
        return bookmarks.toArray(new Integer[0]);
    }

    public void removeBookmark(int page) {
        if (bookmarks.contains(page)) {
            bookmarks.remove(page);
        }
    }

    public int getBookmarkCount() {
        return bookmarks.size();
    }

    /**
     * Builds a sorted array on each call; with bookmarks {3, 7, 12}, position 1 gives 7, and a
     * position outside 0..count-1 throws.
     */
    public int getBookmark(int position) {
        return getBookmarks()[position];
    }

}
