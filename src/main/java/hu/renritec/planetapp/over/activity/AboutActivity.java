/*
 * Shows the app name followed by the installed version name in a padded text view built in code.
 */
package hu.renritec.planetapp.over.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import hu.renritec.planetapp.over.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        String about = getString(R.string.app_name);
        try {
            // If the lookup throws, the text stays the app name alone, because the append runs
            // only after getPackageInfo returns.
            about += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always found
        }
        text.setText(about);
        setContentView(text);
    }
}
