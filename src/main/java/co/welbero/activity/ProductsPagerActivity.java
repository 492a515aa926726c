/*
 * Shows one of three fixed lists of detail layouts in a ViewPager, chosen by the "product" extra
 * and opened at the page index in "pageNo". onCreate stores the chosen list in mPages before the
 * adapter is attached, because the inner adapter reads it for both the page count and the layout
 * of each position. Each page is inflated, passed through ResizeViews and added to the pager, and
 * destroyItem removes it again.
 */
package co.welbero.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import co.norlezo.R;
import co.welbero.userlist.ResizeViews;

/**
 * Detail pages of one product family in a pager: the "product" extra names the family (veri,
 * enroll, module) and the "pageNo" extra, a string, the page it opens at.
 */
public class ProductsPagerActivity extends BaseActivity {
	Context mContext;
	/**
	 * The layout list the adapter pages through: getCount is its length, so "veri" gives 9 pages
	 * and "enroll" or "module" 4.
	 */
	private int[] mPages;

	/**
	 * Position n of the pager shows element n, so pageNo "0" opens verification_detail_01.
	 */
	private static final int[] VERI_PAGES = { R.layout.verification_detail_01,
			R.layout.verification_detail_02, R.layout.verification_detail_03,
			R.layout.verification_detail_04, R.layout.verification_detail_05,
			R.layout.verification_detail_06, R.layout.verification_detail_07,
			R.layout.verification_detail_08, R.layout.verification_detail_09 };
	private static final int[] ENROLL_PAGES = { R.layout.enroll_detail_01,
			R.layout.enroll_detail_02, R.layout.enroll_detail_03, R.layout.enroll_detail_04 };
	private static final int[] MODULE_PAGES = { R.layout.module_detail_01,
			R.layout.module_detail_02, R.layout.module_detail_03, R.layout.module_detail_04 };

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each page passes through ResizeViews.resizeViews when the pager builds it.
		ResizeViews.setCtx(this);
		mContext = this;
		Intent intent = getIntent();
		String product = intent.getStringExtra("product");
		String pageNo = intent.getStringExtra("pageNo");

		// The left and right buttons stay hidden here; pages change by swiping the pager.
		findViewById(R.id.leftBtn).setVisibility(View.INVISIBLE);
		findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);

		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (product.equals("veri")) {
			mPages = VERI_PAGES;
		} else if (product.equals("enroll")) {
			mPages = ENROLL_PAGES;
		} else if (product.equals("module")) {
			mPages = MODULE_PAGES;
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.contents);
		// The pager is inflated without a parent, so it gets its layout params only when addView
		// places it in contents.
		ViewPager pager = (ViewPager) getLayoutInflater().inflate(R.layout.viewpager_product_detail, null);
		pager.setAdapter(new mPagerAdapter());
		// pageNo is a zero-based index given as a string: "2" opens the third layout of the chosen
		// list.
		pager.setCurrentItem(Integer.parseInt(pageNo));
		layout.addView(pager);
	}

	private class mPagerAdapter extends PagerAdapter {
		/**
		 * Created with the adapter, after onCreate has set mContext.
		 */
		private LayoutInflater mInflater = LayoutInflater.from(mContext);

		@Override
		public int getCount() {
			return mPages.length;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			// Inflated without attaching, resized, then added to the pager; the returned view is
			// also the key that isViewFromObject compares.
			View v = ResizeViews.resizeViews(mInflater.inflate(mPages[position], null, false));
			((ViewPager) pager).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity is enough, since instantiateItem returns the page view itself as its key.
			return view == object;
		}
	}
}
