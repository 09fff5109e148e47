/*
 * Writes text into the focused form widget off the UI thread. It then runs the view's change
 * callback, and reopens the text dialog if no page accepted the text.
 */
package unnamed;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

class SetWidgetTextTask extends ReaderAsyncTask<String, Void, Boolean> {
    final WidgetTextConfirmListener listener;

    SetWidgetTextTask(WidgetTextConfirmListener listener) {
        this.listener = listener;
    }
    @Override
    protected Boolean doInBackground(String... params) {
        boolean result;
                if (listener.view.singlePage) {
                    result = MuPDFDoublePageView.getCore(listener.view).setFocusedWidgetText(MuPDFDoublePageView.getPageNumber(listener.view), params[0]);
        } else {
                    boolean success =  MuPDFDoublePageView.getCore(listener.view).setFocusedWidgetText(MuPDFDoublePageView.getPageNumber(listener.view), params[0]);
            if (success) {
                result = true;
            } else {
                            result = MuPDFDoublePageView.getCore(listener.view).setFocusedWidgetText(MuPDFDoublePageView.getPageNumber(listener.view) + 1, params[0]);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        MuPDFDoublePageView.getChangeCallback(listener.view).run();

        // On failure the dialog is shown again with the text still in the entry.
        if (!result)
            MuPDFDoublePageView.showTextDialog(listener.view, MuPDFDoublePageView.getTextEntry(listener.view).getText().toString());
    }
}
