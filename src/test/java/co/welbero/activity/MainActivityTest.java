/*
 * Robolectric tests for MainActivity's looping tab pager, its page and link buttons, and its
 * double-back exit. tap sends a down and up touch pair and then drains the main looper, so click
 * handlers and any work they post have run before the next assertion; the other activity tests
 * import it. start drains the looper after setup in the same way. at checks the pager item
 * together with every tab's background, because the tab images must follow the item.
 */
package co.welbero.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.norlezo.R;

import com.android.biomini.BioMiniAndroid;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Raw touch events are dispatched instead of performClick, so any touch listeners on the
	 * buttons take part. Both events carry the coordinates 0,0.
	 */
	static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	// Asserts the pager's item and which tab is lit (its _normal image); the others show _pressed.
	private void at(MainActivity a, int item, int litTab) {
		assertEquals(item, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		int[] tabs = { R.id.btn_norlezo, R.id.btn_verification, R.id.btn_enroll, R.id.btn_module };
		int[][] img = { { R.drawable.main_icon_compnay_normal, R.drawable.main_icon_compnay_pressed },
				{ R.drawable.main_icon_verification_normal, R.drawable.main_icon_verification_pressed },
				{ R.drawable.main_icon_enroll_normal, R.drawable.main_icon_enroll_pressed },
				{ R.drawable.main_icon_module_normal, R.drawable.main_icon_module_pressed } };
		// Tab i should show its normal image only when i equals litTab. For example, at(a, 6, 2)
		// expects the enroll tab's normal image and the pressed image on the other three tabs.
		for (int i = 0; i < 4; i++) {
			assertEquals(img[i][i == litTab ? 0 : 1],
					shadowOf(a.findViewById(tabs[i]).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void tabsAndArrowsMoveThePagerAndItLoops() {
		MainActivity a = start();
		// The pager starts at item 4 with the first tab lit, and items 4 to 7 line up with the
		// four tabs. Prev from 4 lands on 7 and next from 7 lands back on 4, so the pager wraps
		// around.
		at(a, 4, 0);
		tap(a.findViewById(R.id.btn_prev));
		at(a, 7, 3);
		tap(a.findViewById(R.id.btn_next));
		at(a, 4, 0);
		tap(a.findViewById(R.id.btn_enroll));
		at(a, 6, 2);
		tap(a.findViewById(R.id.btn_verification));
		at(a, 5, 1);
		tap(a.findViewById(R.id.btn_module));
		at(a, 7, 3);
		tap(a.findViewById(R.id.btn_next));
		at(a, 4, 0);
	}

	@Test
	public void pageButtonsOpenWhatTheyName() {
		MainActivity a = start();
		int[] ids = { R.id.btn_company, R.id.btn_verification_product, R.id.btn_enroll_product,
				R.id.btn_module_product, R.id.btn_verification_demo };
		// Each button's index in ids is the pageNo that DetailPage receives, 0 to 4, the same page
		// numbers that DetailPageTest opens.
		for (int i = 0; i < ids.length; i++) {
			tap(a.findViewById(ids[i]));
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(DetailPage.class.getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(i), intent.getStringExtra("pageNo"));
		}
		a.findViewById(R.id.btn_facebook).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://m.facebook.com/examplecompany", intent.getDataString());
		a.findViewById(R.id.btn_twitter).performClick();
		intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://mobile.twitter.com/examplecompany", intent.getDataString());

		tap(a.findViewById(R.id.btn_enroll_demo));
		assertEquals("under construction", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.btn_fingerprint_module));
		// The fingerprint module button shows the scanner library's version string as a toast
		// instead of opening a page.
		assertEquals(BioMiniAndroid.getInstance(a).UFA_GetVersionString(), ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.btn_module_demo));
		assertEquals("under construction", ShadowToast.getTextOfLatestToast());
		// None of the three toast buttons may start an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity a = start();
		a.onBackPressed();
		assertEquals("Press back once more to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Waiting 2100 ms runs past the two-second window, so the next back press only shows the
		// toast again, which is the second toast counted. The third press comes at once and
		// finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
