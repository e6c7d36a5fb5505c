package tv.syravia.usa;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashOpensMain() throws Exception {
        TestSupport.server();
        final ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        final Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(System.out); h.uncaughtException(t, e); });
        TestSupport.await(() -> Shadows.shadowOf(c.get()).getNextStartedActivity() != null || c.get().isFinishing());
        System.out.println("finishing " + c.get().isFinishing());
    }
}
