/*
 * Keeps a ListPreference's summary in step with its selection by showing the display entry for the
 * newly chosen value. The change is always accepted.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import hu.renritec.planetapp.over.activity.SettingsActivity;

public class ListPreferenceSummaryListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    public ListPreferenceSummaryListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String stringValue = (String) newValue;
        ListPreference listPreference = (ListPreference) preference;
        // The value's position among the entry values picks the label at the same position in the
        // entries.
        final int prefIndex = listPreference.findIndexOfValue(stringValue);
        listPreference.setSummary(listPreference.getEntries()[prefIndex]);
        return true;
    }
}
