/*
 * Handles taps on settings preferences by key. It opens the about screen, shows the password or
 * email change dialog only while online, or opens a fixed web page for three guidance keys. It
 * returns false, leaving the click unhandled, only for keys it does not know.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import hu.renritec.planetapp.over.activity.SettingsActivity;

public class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsActivity activity;

    public SettingsPreferenceClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean consumed = true;

        // The key is used directly, so every preference wired to this listener needs a key.
        String key = preference.getKey();

        if (key.equals("guidance_about"))
        {
            SettingsActivity.openAbout(activity);
        }
        else if (key.equals("user_change_pass"))
        {
            // When offline, the tap does nothing visible but still counts as consumed.
            if (SettingsActivity.isOnline(activity))
            {
                SettingsActivity.showChangePassword(activity);
            }
        }
        else if (key.equals("user_change_email"))
        {
            if (SettingsActivity.isOnline(activity))
            {
                SettingsActivity.showChangeEmail(activity);
            }
        }
        else
        {
            boolean handled = true;
            // One VIEW intent serves all three link keys; handled stays true only when one of them
            // has set the intent's data.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (key.equals("guidance_manual"))
            {
                intent.setData(Uri.parse("http://magazine-kiosk.example/android/kezelesi.html"));
            }
            else if (key.equals("guidance_other_news"))
            {
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
            }
            else if (key.equals("guidance_observations"))
            {
                intent.setData(Uri.parse("http://magazine-kiosk.example/kapcsolat"));
            }
            else
            {
                handled = false;
            }
            if (handled)
            {
                activity.startActivity(intent);
            }
            else
            {
                consumed = false;
            }
        }

        return consumed;
    }
}
