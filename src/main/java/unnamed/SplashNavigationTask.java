/*
 * Delayed step that leaves the splash screen. If the splash activity is still active, it opens
 * MainActivity with a fade transition and finishes itself.
 */
package unnamed;

import android.content.Intent;

import hu.renritec.planetapp.over.activity.MainActivity;
import hu.renritec.planetapp.over.activity.SplashActivity;

public class SplashNavigationTask implements Runnable
{
    final SplashActivity activity;

    public SplashNavigationTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (SplashActivity.isActive(activity))
        {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // overridePendingTransition has to come right after startActivity for the fade to
            // apply to this transition.
            activity.overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
            activity.finish();
        }
    }
}
