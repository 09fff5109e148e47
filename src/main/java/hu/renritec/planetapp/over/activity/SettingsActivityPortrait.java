/*
 * Subclass of SettingsActivity with no code of its own, started by newIntent on non-tablet
 * devices.
 */
package hu.renritec.planetapp.over.activity;

public class SettingsActivityPortrait extends SettingsActivity {
}
