/*
 * Robolectric tests of the splash screen. One test checks that it shows its inflated layout and
 * starts MainActivity only once the paused main looper clock passes a delay: nothing has started
 * at 2400 ms, and the start is there by 2500 ms. The other test destroys the splash before the
 * delay ends and checks that nothing is started afterwards.
 */
package hu.renritec.planetapp.over.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsItsLayoutThenStartsMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The content frame has a first child only if setContentView has already put the splash
        // layout into it.
        assertNotNull(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));

        // Robolectric's main looper is paused, so time moves only when the test idles it. 2400 ms
        // is just short of the start, and the following 100 ms must cross it.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closedSplashStartsNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        controller.pause().stop().destroy();

        // Three seconds is past the 2500 ms by which the live splash starts MainActivity, so a
        // start left pending would show up here.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
