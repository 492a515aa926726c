/*
 * Robolectric tests for DetailPage, which build the activity through open with a pageNo extra and
 * then check what taps start or how the page reacts to the scanner. Page 0 links out to a website
 * and has a home button that finishes it. Pages 1 to 3 hold grids of 9, 4 and 4 product tiles, and
 * each tile opens ProductsPagerActivity with a product family and a zero-based page index. Page 4
 * starts VerificationDemoActivity and finishes itself once the BioMiniAndroid scanner is attached,
 * whether that happens after the page opens or before.
 */
package co.welbero.activity;

import static co.welbero.activity.MainActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.norlezo.R;
import co.welbero.userlist.ResizeViews;

import com.android.biomini.BioMiniAndroid;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
	/**
	 * Package-private so ProductsPagerActivityTest can reuse it. setup runs create, start and
	 * resume, so whatever DetailPage does on resume has already happened when this returns.
	 */
	static DetailPage open(String pageNo) {
		return Robolectric.buildActivity(DetailPage.class, new Intent().putExtra("pageNo", pageNo)).setup().get();
	}

	@Test
	public void pagesOpenWhatTheyName() {
		DetailPage a = open("0");
		tap(a.findViewById(R.id.btn_website));
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.vendor.example/en/contents/index.php", intent.getDataString());

		String[] products = { "veri", "enroll", "module" };
		int[] tiles = { 9, 4, 4 };
		for (int p = 0; p < 3; p++) {
			a = open(String.valueOf(p + 1));
			for (int i = 0; i < tiles[p]; i++) {
				// Tile ids are looked up by name, product_01 upward, and tile i must send pageNo
				// i. For example, tapping product_03 on page 2 must send product enroll and pageNo
				// 2.
				tap(a.findViewById(a.getResources().getIdentifier("product_0" + (i + 1), "id", a.getPackageName())));
				intent = shadowOf(a).getNextStartedActivity();
				assertEquals(ProductsPagerActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(products[p], intent.getStringExtra("product"));
				assertEquals(String.valueOf(i), intent.getStringExtra("pageNo"));
			}
		}
		a.findViewById(R.id.btn_home).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void textInAScrollViewIsScaledToo() {
		DetailPage a = open("0");
		TextView text = new TextView(a);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72);
		ScrollView scroll = new ScrollView(a);
		scroll.addView(text);
		LinearLayout page = new LinearLayout(a);
		page.addView(scroll);
		// The text sits two containers deep, so this checks that resizeViews reaches through a
		// ScrollView to its child. The half-pixel tolerance allows for rounding in the converted
		// size.
		ResizeViews.resizeViews(page);
		assertEquals(ResizeViews.convertValue(72), text.getTextSize(), 0.5);
	}

	private static void assertDemoOpened(DetailPage a) {
		assertEquals(VerificationDemoActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void demoOpensWhenTheScannerIsAttached() {
		BioMiniAndroid scanner = BioMiniAndroid.getInstance(RuntimeEnvironment.getApplication());
		// Detaching first opens the page with no scanner present, so nothing may be started until
		// attach fires.
		scanner.detach();
		DetailPage a = open("4");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		scanner.attach();
		assertDemoOpened(a);
	}

	@Test
	public void demoOpensOnResumeWhenTheScannerIsAlreadyAttached() {
		BioMiniAndroid scanner = BioMiniAndroid.getInstance(RuntimeEnvironment.getApplication());
		// No earlier page may hear this attach.
		scanner.UFA_SetDeviceCallback(null);
		scanner.detach();
		scanner.attach();
		// The scanner is already attached when the page opens, so DetailPage has to find it in
		// that state rather than wait for an attach event.
		assertDemoOpened(open("4"));
	}
}
