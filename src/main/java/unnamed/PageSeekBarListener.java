/*
 * Moves the reader to the page chosen on a seek bar once the user lets go; starting a drag and
 * moving it do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import hu.renritec.reader.activity.ReaderActivity;

public class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ReaderActivity readerActivity;

    public PageSeekBarListener(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    private int pageFromProgress(SeekBar seekbar) {
        // Rounds to the nearest step: with a step of 10, progress 14 gives (14 + 5) / 10 = 1 and
        // progress 15 gives 2.
        return (seekbar.getProgress() + ReaderActivity.getSeekStep(readerActivity) / 2) / ReaderActivity.getSeekStep(readerActivity);
    }

    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        // Nothing happens while the activity has no reader view.
        if (ReaderActivity.getReaderView(readerActivity) != null) {
            ReaderActivity.getReaderView(readerActivity).setDisplayedViewIndex(pageFromProgress(seekbar));
        }
    }
}
