/*
 * Shows the terms text from the terms.html asset as formatted HTML in an alert, through the
 * registration fragment's dialog manager.
 */
package unnamed;

import android.text.Html;
import android.view.View;

import java.io.IOException;

class TermsClickListener implements View.OnClickListener {
    final RegistrationDialogFragment owner;

    TermsClickListener(RegistrationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            String content = UiUtils.readStream(owner.getResources().getAssets().open("terms.html"));
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.setTitle(owner.getString(R.string.terms_title));
            alertInfo.setMessage(Html.fromHtml(content));
            owner.dialogs.show(alertInfo);
        } catch (IOException e) {
            owner.logger.warning("Failed to load GTC from /assets/terms.html", e);
        }
    }
}
