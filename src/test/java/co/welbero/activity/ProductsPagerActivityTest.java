/*
 * Checks that a product tile on a DetailPage grid opens ProductsPagerActivity at the matching page
 * of its product family. shownPage passes the intent DetailPage started straight into a new
 * ProductsPagerActivity, checks the page count and current item, and returns the visible page for
 * the test to identify by id.
 */
package co.welbero.activity;

import static co.welbero.activity.MainActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.norlezo.R;

@RunWith(RobolectricTestRunner.class)
public class ProductsPagerActivityTest {
	// Taps a tile of DetailPage's product grid and opens the pager it starts; returns the page shown.
	private static View shownPage(String grid, int tile, int pages) {
		DetailPage d = DetailPageTest.open(grid);
		tap(d.findViewById(d.getResources().getIdentifier("product_0" + tile, "id", d.getPackageName())));
		Intent intent = shadowOf(d).getNextStartedActivity();
		ProductsPagerActivity a = Robolectric.buildActivity(ProductsPagerActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(pages, pager.getAdapter().getCount());
		// Tiles are numbered from 1 in their ids but pages from 0, so tile 5 must open item 4.
		assertEquals(tile - 1, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The visible page is the child whose left edge equals the pager's scroll offset. The
			// method returns null when no child lines up with the current scroll.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void opensTheFamilyAtTheTappedProduct() {
		// Grid 1 has 9 pages, and grids 2 and 3 have 4 each.
		assertEquals(R.id.rl_veri_prod_detail_05, shownPage("1", 5, 9).getId());
		assertEquals(R.id.rl_enroll_prod_detail_03, shownPage("2", 3, 4).getId());
		assertEquals(R.id.rl_module_prod_detail_04, shownPage("3", 4, 4).getId());
	}
}
