/*
 * Shows the settings preference screen and runs the account actions started from it. Six
 * preferences share one click listener. Static accessors and wrapper methods expose private state
 * and actions, such as openAbout, isOnline and the two change dialogs, to code that holds a
 * reference to the activity. The password and email dialogs leave their handling to
 * OnShowListeners. Callbacks for the two change task types sit in a MainReceiver that is
 * registered only between onResume and onPause. Static helpers read the network and notification
 * settings for other components.
 */
package hu.renritec.planetapp.over.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import hu.renritec.planetapp.over.R;
import hu.renritec.planetapp.over.service.MainService;
import hu.renritec.planetapp.over.service.utils.MainReceiver;

import unnamed.EmailChangeCallback;
import unnamed.EmailChangeDialogListener;
import unnamed.ListPreferenceSummaryListener;
import unnamed.Logger;
import unnamed.PasswordChangeCallback;
import unnamed.PasswordChangeDialogListener;
import unnamed.PublicationStore;
import unnamed.ReceiverBuilder;
import unnamed.SettingsPreferenceClickListener;
import unnamed.TaskType;
import unnamed.ToastUtils;
import unnamed.UiUtils;

/**
 * NewApi lint warnings are suppressed for the whole class, so newer API calls such as getActionBar
 * depend on the explicit version check in onCreate.
 */
@SuppressLint("NewApi")
public class SettingsActivity extends PreferenceActivity {

    private Context context;
    private Logger logger = new Logger(SettingsActivity.class.getSimpleName());
    /**
     * Both dialogs are null until their show method first runs; each call builds and stores a new
     * dialog, replacing the previous reference.
     */
    private AlertDialog passwordDialog;
    private AlertDialog emailDialog;
    /**
     * One listener instance is shared by all six clickable preferences registered in onCreate, and
     * it is given this activity at field initialisation.
     */
    private Preference.OnPreferenceClickListener clickListener = new SettingsPreferenceClickListener(this);
    private MainReceiver receiver;

    /**
     * These static accessors take the activity as an argument and hand its private fields to
     * outside code; context is null before onCreate, and each dialog is null before its show
     * method runs.
     */
    public static Context getContext(SettingsActivity settingsActivity) {
        return settingsActivity.context;
    }

    public static Logger getLogger(SettingsActivity settingsActivity) {
        return settingsActivity.logger;
    }

    public static AlertDialog getEmailDialog(SettingsActivity settingsActivity) {
        return settingsActivity.emailDialog;
    }

    public static AlertDialog getPasswordDialog(SettingsActivity settingsActivity) {
        return settingsActivity.passwordDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        // Preferences must be inflated before any findPreference call below, otherwise those
        // lookups return null and the cast and setter calls fail.
        addPreferencesFromResource(R.xml.settings);
        // This key is the same one isWifiOnly reads, so the value chosen in this list decides that
        // method's result.
        ListPreference lp = (ListPreference) findPreference("common_wifi_or_anyelse");
        bindWifiSummary(lp);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(getActionBar() != null) {
                getActionBar().setLogo(getResources().getDrawable(R.drawable.my));
            }
        }

        findPreference("user_change_pass").setOnPreferenceClickListener(clickListener);
        findPreference("user_change_email").setOnPreferenceClickListener(clickListener);
        findPreference("guidance_manual").setOnPreferenceClickListener(clickListener);
        findPreference("guidance_other_news").setOnPreferenceClickListener(clickListener);
        findPreference("guidance_observations").setOnPreferenceClickListener(clickListener);
        findPreference("guidance_about").setOnPreferenceClickListener(clickListener);

        // The receiver is built with one listener per task type: CHANGE_EMAIL_TASK goes to
        // EmailChangeCallback and CHANGE_PASSWORD_TASK to PasswordChangeCallback, both bound to
        // this activity.
        receiver = new ReceiverBuilder()
                .withListener(TaskType.CHANGE_EMAIL_TASK, new EmailChangeCallback(this))
                .withListener(TaskType.CHANGE_PASSWORD_TASK, new PasswordChangeCallback(this))
                .buildReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered through MainService with its fixed action filter and unregistered in onPause,
        // so the callbacks can fire only while the activity is resumed; a task that finishes while
        // the activity is paused is not seen here.
        MainService.registerLocalReceiver(this, receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void bindWifiSummary(ListPreference lp) {
        // The summary is set once to the label of the current entry; later changes are handed to
        // ListPreferenceSummaryListener.
        lp.setSummary(lp.getEntry());
        lp.setOnPreferenceChangeListener(new ListPreferenceSummaryListener(this));
    }

    public static void openAbout(SettingsActivity settingsActivity) {
        settingsActivity.openAboutActivity();
    }

    private void openAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public static boolean isOnline(SettingsActivity settingsActivity) {
        return settingsActivity.checkOnline();
    }

    /**
     * A stored user id counts as being online: without one, this shows the must_be_online toast
     * and returns false; with one, it returns true and shows nothing.
     */
    private boolean checkOnline() {
        boolean hasId = PublicationStore.hasUserId(this);
        if (!hasId) {
            ToastUtils.showToast(context, R.string.must_be_online);
        }
        return hasId;
    }

    public static void showChangePassword(SettingsActivity settingsActivity) {
        settingsActivity.showChangePasswordDialog();
    }

    private void showChangePasswordDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_pass, null);

        EditText oldPassword = (EditText) view.findViewById(R.id.pass_change_dialog_old);
        EditText newPassword = (EditText) view.findViewById(R.id.pass_change_dialog_new);
        EditText newPasswordConfirm = (EditText) view.findViewById(R.id.pass_change_dialog_new_confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The OK button gets no click listener here; the OnShowListener receives the entry fields
        // and this activity once the dialog is displayed.
        builder.setView(view).setPositiveButton(R.string.dialog_ok, null);

        passwordDialog = builder.create();
        // Arguments go in the order new, confirm, old, which differs from the order in which the
        // fields are looked up above.
        passwordDialog.setOnShowListener(new PasswordChangeDialogListener(this, newPassword, newPasswordConfirm, oldPassword));
        passwordDialog.show();
    }

    public static void showChangeEmail(SettingsActivity settingsActivity) {
        settingsActivity.showChangeEmailDialog();
    }

    private void showChangeEmailDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_email, null);

        EditText password = (EditText) view.findViewById(R.id.email_change_dialog_pass_conf);
        EditText email1 = (EditText) view.findViewById(R.id.email_change_dialog_email1);
        EditText email2 = (EditText) view.findViewById(R.id.email_change_dialog_email2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_ok, null);

        emailDialog = builder.create();
        emailDialog.setOnShowListener(new EmailChangeDialogListener(this, email1, email2, password));
        emailDialog.show();
    }

    /**
     * Tablets get SettingsActivity itself; other devices get the SettingsActivityPortrait
     * subclass, which adds no code.
     */
    public static Intent newIntent(Context context) {
        if(UiUtils.isTablet(context)) {
            return new Intent(context, SettingsActivity.class);
        } else {
            return new Intent(context, SettingsActivityPortrait.class);
        }
    }

    public static boolean isWifiOnly(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default "0" counts as Wi-Fi only, so with no stored value this returns true; any
        // other stored string, for example "1", returns false.
        return pref.getString("common_wifi_or_anyelse", "0").equals("0");
    }

    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications count as enabled until the user switches this preference off.
        return pref.getBoolean("common_notif", true);
    }

}
