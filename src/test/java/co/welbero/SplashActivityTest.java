/*
 * Checks that SplashActivity fades its logo in with an AlphaAnimation, and that it starts
 * MainActivity and finishes about three seconds after it was created, not before.
 */
package co.welbero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import co.welbero.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void logoFadesInThenMainOpensAfterThreeSeconds() {
		// Showing the window plays the fade through and moves the clock on, so time counts from here.
		long t0 = SystemClock.uptimeMillis();
		// Only created, so the animation set in onCreate is checked before the window shows.
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create();
		SplashActivity a = c.get();
		assertTrue(a.main_logo.getAnimation() instanceof AlphaAnimation);
		c.start().resume().visible();
		// Idles up to 50 ms short of three seconds after t0: if showing moved the clock 1000 ms,
		// this idles 1950 more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2950 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		// 100 ms more passes the three-second mark, landing at 3050 ms after t0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
