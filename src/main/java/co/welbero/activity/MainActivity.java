/*
 * Builds the home screen: a ViewPager of four content pages with a row of image buttons below it
 * that step left or right or jump straight to a page. The adapter reports three copies of the four
 * pages (12 positions) and the pager starts on the middle copy. The page-change listener silently
 * shifts any selection outside positions 4 to 7 by four, so swiping never reaches an end. Each
 * page is inflated from its position modulo four; its touch listeners swap background drawables
 * and then open DetailPage with a "pageNo" extra, show a toast, or show the fingerprint library's
 * version. The activity closes only on a second back press within two seconds.
 */
package co.welbero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import co.norlezo.R;
import co.welbero.userlist.ResizeViews;

import com.android.biomini.BioMiniAndroid;

public class MainActivity extends Activity {
	private ViewPager mPager;
	/**
	 * Number of distinct pages. The adapter exposes three times this many positions, and the
	 * middle copy spans COUNT to 2*COUNT-1, that is 4 to 7.
	 */
	private final int COUNT = 4;
	private LayoutInflater mInflater;
	/**
	 * Index of the current page within the middle copy, 0 to 3. It is written by the page-change
	 * listener only when the selected position is 4 to 7.
	 */
	private int mPrevPosition;

	Context mContext;
	ImageView btn_prev, btn_norlezo, btn_verification, btn_enroll, btn_module,
			btn_next;

	// For 2 touch to Back
	private Handler mHandler;
	/**
	 * True during the two seconds after a first back press. Message 0 on mHandler clears it.
	 */
	private boolean mFlag = false;
	
	/**
	 * Fingerprint library handle, fetched in onCreate. Page 3's module button reads it to show the
	 * version string.
	 */
	protected BioMiniAndroid mBioMiniHandle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setZoom for all views when it's run
		ResizeViews.setCtx(MainActivity.this);
		// ResizeViews is given the activity context on the line above, before any view is resized.
		// The layout is resized before setContentView so the content view is already scaled.
		View myView = View.inflate(getApplicationContext(), R.layout.viewpager, null);
		myView = ResizeViews.resizeViews(myView);
		setContentView(myView);

		// Must be set before init(), because the adapter builds its LayoutInflater from mContext,
		// and the DetailPage intents use it too.
		mContext = this;

		// Runs after setContentView so findViewById can find the pager. buttonSetting below
		// depends on the mPager set here.
		init();

		btn_prev = (ImageView) findViewById(R.id.btn_prev);
		btn_norlezo = (ImageView) findViewById(R.id.btn_norlezo);
		btn_verification = (ImageView) findViewById(R.id.btn_verification);
		btn_enroll = (ImageView) findViewById(R.id.btn_enroll);
		btn_module = (ImageView) findViewById(R.id.btn_module);
		btn_next = (ImageView) findViewById(R.id.btn_next);
		
		
		// A handle is requested only when none is held yet.
		if (mBioMiniHandle == null) {
			mBioMiniHandle = BioMiniAndroid.getInstance(this);
		}
		// Must follow both the button lookups and init(), since every listener reads a button
		// field or mPager.
		buttonSetting();

		// For 2 touch to Back
		mHandler = new Handler() {
			// Message 0 is posted two seconds after a first back press and ends the window in
			// which a second press exits.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					mFlag = false;
				}
			}
		};
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	
	// For 2 touch to Back
	public void onBackPressed() {
		// A first press shows the toast and opens a two-second window. A press inside the window
		// finishes the activity. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s
		// just show the toast again, because the flag was cleared at 2 s.
		if (!mFlag) {
			Toast.makeText(MainActivity.this, "Press back once more to exit",
					Toast.LENGTH_SHORT).show();
			mFlag = true;
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			this.finish();
		}
	}

	public void init() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new mPagerAdapter(mContext));
		// Keeps two pages on each side of the current one attached, so nearby pages keep their
		// inflated views and listeners instead of being rebuilt.
		mPager.setOffscreenPageLimit(2);
		// Start at position 4, the first page of the middle copy, which leaves four positions to
		// swipe into on either side.
		mPager.setCurrentItem(COUNT);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Icons are set for the selected position before any wrap. The wrap's own
				// setCurrentItem selects a new position, so this method then runs again with the
				// shifted value.
				buttonImgSetting(position);
				// wrap around so the pager loops endlessly over the middle copy of the pages
				if (position < COUNT) {
					// Example: swiping back from 4 selects 3, which jumps without animation to 7.
					// That is the same page, since 3 % 4 = 3, so the content does not visibly
					// change.
					mPager.setCurrentItem(position + COUNT, false);

				} else if (position >= COUNT * 2) {
					// Example: swiping forward from 7 selects 8, which jumps to 4. That is again
					// the same page, since 8 % 4 = 0.
					mPager.setCurrentItem(position - COUNT, false);
				} else {
					// Reached only for positions 4 to 7, so the stored value stays within 0 to 3.
					mPrevPosition = position - COUNT;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	/**
	 * Wires the bottom bar. Each listener returns true on ACTION_DOWN so Android keeps delivering
	 * the rest of the gesture to it. The pager moves only on ACTION_UP, and any other action, such
	 * as cancel, returns false.
	 */
	public void buttonSetting() {
		btn_prev.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Read on every event, but only the value taken at ACTION_UP is used. From 4, prev
				// lands on 3, and the page-change listener wraps that to 7.
				int pageNo = mPager.getCurrentItem();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					return true;
				case MotionEvent.ACTION_MOVE:
					return true;
				case MotionEvent.ACTION_UP:
					mPager.setCurrentItem(pageNo - 1, true);
					return true;
				}

				return false;
			}

		});

		btn_next.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int pageNo = mPager.getCurrentItem();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					return true;
				case MotionEvent.ACTION_MOVE:
					return true;
				case MotionEvent.ACTION_UP:
					// From 7, next goes to 8, which the page-change listener wraps back to 4.
					mPager.setCurrentItem(pageNo + 1, true);
					return true;
				}

				return false;
			}

		});

		// The four tab buttons jump straight into the middle copy: this one to COUNT, verification
		// to COUNT+1, enroll to COUNT+2, module to COUNT+3. While held, a tab shows its _normal
		// drawable, the same one buttonImgSetting gives the selected tab.
		btn_norlezo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_norlezo
							.setBackgroundResource(R.drawable.main_icon_compnay_normal);
					return true;
				case MotionEvent.ACTION_MOVE:
					btn_norlezo
							.setBackgroundResource(R.drawable.main_icon_compnay_normal);
					return true;
				case MotionEvent.ACTION_UP:
					// Animated jump. If the pager leaves its position, onPageSelected(4) resets
					// all four icons through buttonImgSetting.
					mPager.setCurrentItem(COUNT, true);
					return true;
				}

				return false;
			}

		});
		btn_verification.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_verification
							.setBackgroundResource(R.drawable.main_icon_verification_normal);
					return true;
				case MotionEvent.ACTION_MOVE:
					btn_verification
							.setBackgroundResource(R.drawable.main_icon_verification_normal);
					return true;
				case MotionEvent.ACTION_UP:
					mPager.setCurrentItem(COUNT + 1, true);
					return true;
				}

				return false;
			}

		});

		btn_enroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_enroll
							.setBackgroundResource(R.drawable.main_icon_enroll_normal);
					return true;
				case MotionEvent.ACTION_MOVE:
					btn_enroll
							.setBackgroundResource(R.drawable.main_icon_enroll_normal);
					return true;
				case MotionEvent.ACTION_UP:
					mPager.setCurrentItem(COUNT + 2, true);
					return true;
				}

				return false;
			}

		});

		btn_module.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_module
							.setBackgroundResource(R.drawable.main_icon_module_normal);
					return true;
				case MotionEvent.ACTION_MOVE:
					btn_module
							.setBackgroundResource(R.drawable.main_icon_module_normal);
					return true;
				case MotionEvent.ACTION_UP:
					mPager.setCurrentItem(COUNT + 3, true);
					return true;
				}

				return false;
			}

		});
	}

	/**
	 * Sets the tab icons from a pager position: the selected page's tab gets its _normal drawable
	 * and the other three get _pressed. Page 0 matches both COUNT and COUNT*2, and page 3 matches
	 * both COUNT-1 and 2*COUNT-1, because 8 and 3 are selected just before a wrap. Pages 1 and 2
	 * are matched only at 5 and 6. Any other position leaves the icons as they were.
	 */
	public void buttonImgSetting(int position) {

		switch (position) {
		case COUNT:
		case COUNT * 2:
			btn_norlezo
					.setBackgroundResource(R.drawable.main_icon_compnay_normal);
			btn_verification
					.setBackgroundResource(R.drawable.main_icon_verification_pressed);
			btn_enroll
					.setBackgroundResource(R.drawable.main_icon_enroll_pressed);
			btn_module
					.setBackgroundResource(R.drawable.main_icon_module_pressed);
			break;

		case COUNT - 1:
		case COUNT * 2 - 1:
			btn_norlezo
					.setBackgroundResource(R.drawable.main_icon_compnay_pressed);
			btn_verification
					.setBackgroundResource(R.drawable.main_icon_verification_pressed);
			btn_enroll
					.setBackgroundResource(R.drawable.main_icon_enroll_pressed);
			btn_module.setBackgroundResource(R.drawable.main_icon_module_normal);
			break;

		case COUNT + 1:
			btn_norlezo
					.setBackgroundResource(R.drawable.main_icon_compnay_pressed);
			btn_verification
					.setBackgroundResource(R.drawable.main_icon_verification_normal);
			btn_enroll
					.setBackgroundResource(R.drawable.main_icon_enroll_pressed);
			btn_module
					.setBackgroundResource(R.drawable.main_icon_module_pressed);
			break;

		case COUNT + 2:
			btn_norlezo
					.setBackgroundResource(R.drawable.main_icon_compnay_pressed);
			btn_verification
					.setBackgroundResource(R.drawable.main_icon_verification_pressed);
			btn_enroll
					.setBackgroundResource(R.drawable.main_icon_enroll_normal);
			btn_module
					.setBackgroundResource(R.drawable.main_icon_module_pressed);
			break;
		}

	}

	/**
	 * Pager adapter of twelve positions. Each instantiateItem call builds a fresh view from one of
	 * four layouts and attaches it to the pager.
	 */
	private class mPagerAdapter extends PagerAdapter {

		/**
		 * Fills the activity's shared mInflater field, so instantiateItem relies on this
		 * constructor having run.
		 */
		public mPagerAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// Three copies of the four pages, which gives the wrap logic in init() one spare copy
			// on each side.
			return COUNT * 3;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			View v = null;

			// The layout is chosen by position modulo COUNT. For example, positions 1, 5 and 9
			// each build main_01 with its own listeners.
			switch (position % COUNT) {
			case 0:
				v = mInflater.inflate(R.layout.main_00, null, false);
				// Inside these listeners the parameter v is the touched button. findViewById on it
				// matches the button's own id, so the background is set on the button itself.
				// ACTION_UP opens DetailPage with pageNo "0" and restores the normal drawable; any
				// other action, such as cancel, also restores it and returns false.
				v.findViewById(R.id.btn_company).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_company)
											.setBackgroundResource(
													R.drawable.main_company_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_company)
											.setBackgroundResource(
													R.drawable.main_company_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent(mContext,
											DetailPage.class);
									// The page number is sent as a String extra, not an int.
									intent.putExtra("pageNo",
											Integer.toString(0));
									startActivity(intent);
									v.findViewById(R.id.btn_company)
											.setBackgroundResource(
													R.drawable.main_company_btn_nomal);
									return true;
								}

								v.findViewById(R.id.btn_company)
										.setBackgroundResource(
												R.drawable.main_company_btn_nomal);
								return false;
							}
						});
				// The social buttons open a web page through an ACTION_VIEW intent. On click, the
				// activity resolves the URI to whatever app handles it.
				v.findViewById(R.id.btn_facebook).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://m.facebook.com/examplecompany"));
								startActivity(intent);

							}
						});
				v.findViewById(R.id.btn_twitter).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://mobile.twitter.com/examplecompany"));
								startActivity(intent);
							}
						});

				break;
			case 1:
				v = mInflater.inflate(R.layout.main_01, null, false);
				// Page 1's product button follows the same press pattern and sends pageNo "1".
				v.findViewById(R.id.btn_verification_product).setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(
											R.id.btn_verification_product)
											.setBackgroundResource(
													R.drawable.main_verifi_product_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(
											R.id.btn_verification_product)
											.setBackgroundResource(
													R.drawable.main_verifi_product_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent(mContext,
											DetailPage.class);
									intent.putExtra("pageNo",
											Integer.toString(1));
									startActivity(intent);
									v.findViewById(
											R.id.btn_verification_product)
											.setBackgroundResource(
													R.drawable.main_verifi_product_btn_nomal);
									return true;
								}

								v.findViewById(R.id.btn_verification_product)
										.setBackgroundResource(
												R.drawable.main_verifi_product_btn_nomal);
								return false;
							}
						});
				v.findViewById(R.id.btn_verification_demo).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_verification_demo)
											.setBackgroundResource(
													R.drawable.main_verifi_demo_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_verification_demo)
											.setBackgroundResource(
													R.drawable.main_verifi_demo_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent(mContext,
											DetailPage.class);
									// The verification demo sends pageNo "4", the only value
									// outside 0 to 3 that this adapter sends.
									intent.putExtra("pageNo",
											Integer.toString(4));
									startActivity(intent);
									v.findViewById(R.id.btn_verification_demo)
											.setBackgroundResource(
													R.drawable.main_verifi_demo_btn_nomal);
									return true;
								}
								v.findViewById(R.id.btn_verification_demo)
										.setBackgroundResource(
												R.drawable.main_verifi_demo_btn_nomal);
								return false;
							}
						});
				break;
			case 2:
				v = mInflater.inflate(R.layout.main_02, null, false);
				// Page 2's product button sends pageNo "2". Its demo button below shows a toast on
				// release instead of opening a page.
				v.findViewById(R.id.btn_enroll_product).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_enroll_product)
											.setBackgroundResource(
													R.drawable.main_enroll_product_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_enroll_product)
											.setBackgroundResource(
													R.drawable.main_enroll_product_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent(mContext,
											DetailPage.class);
									intent.putExtra("pageNo",
											Integer.toString(2));
									startActivity(intent);

									v.findViewById(R.id.btn_enroll_product)
											.setBackgroundResource(
													R.drawable.main_enroll_product_btn_nomal);
									return true;
								}

								v.findViewById(R.id.btn_enroll_product)
										.setBackgroundResource(
												R.drawable.main_enroll_product_btn_nomal);
								return false;
							}
						});
				v.findViewById(R.id.btn_enroll_demo).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_enroll_demo)
											.setBackgroundResource(
													R.drawable.main_enroll_demo_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_enroll_demo)
											.setBackgroundResource(
													R.drawable.main_enroll_demo_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Toast.makeText(getApplicationContext(),
											"under construction",
											Toast.LENGTH_SHORT).show();
									v.findViewById(R.id.btn_enroll_demo)
											.setBackgroundResource(
													R.drawable.main_enroll_demo_btn_nomal);
									return true;
								}
								v.findViewById(R.id.btn_enroll_demo)
										.setBackgroundResource(
												R.drawable.main_enroll_demo_btn_nomal);
								return false;
							}
						});
				break;
			case 3:
				v = mInflater.inflate(R.layout.main_03, null, false);
				// This button keeps the same title drawable for every action, so it shows no
				// pressed state.
				v.findViewById(R.id.btn_fingerprint_module).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_fingerprint_module)
											.setBackgroundResource(
													R.drawable.main_module_title);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_fingerprint_module)
											.setBackgroundResource(
													R.drawable.main_module_title);
									return true;
								case MotionEvent.ACTION_UP:
									// Without a handle, the release is not consumed and no toast
									// is shown.
									if(mBioMiniHandle == null)
										return false;
									
									// The version string is read from the fingerprint library on
									// each release and shown as a short toast.
									String version = mBioMiniHandle.UFA_GetVersionString();
									Toast.makeText(getApplicationContext(),
											version,
											Toast.LENGTH_SHORT).show();

									v.findViewById(R.id.btn_fingerprint_module)
											.setBackgroundResource(
													R.drawable.main_module_title);
									return true;
								}
								v.findViewById(R.id.btn_fingerprint_module)
										.setBackgroundResource(
												R.drawable.main_module_title);
								return false;
							}
						});
				// The module product button sends pageNo "3". Together the four product buttons
				// send 0 to 3, each matching its own page index.
				v.findViewById(R.id.btn_module_product).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_module_product)
											.setBackgroundResource(
													R.drawable.main_module_product_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_module_product)
											.setBackgroundResource(
													R.drawable.main_module_product_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent(mContext,
											DetailPage.class);
									intent.putExtra("pageNo",
											Integer.toString(3));
									startActivity(intent);

									v.findViewById(R.id.btn_module_product)
											.setBackgroundResource(
													R.drawable.main_module_product_btn_nomal);
									return true;
								}

								v.findViewById(R.id.btn_module_product)
										.setBackgroundResource(
												R.drawable.main_module_product_btn_nomal);
								return false;
							}
						});
				v.findViewById(R.id.btn_module_demo).setOnTouchListener(
						new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									v.findViewById(R.id.btn_module_demo)
											.setBackgroundResource(
													R.drawable.main_module_demo_btn_pressed);
									return true;
								case MotionEvent.ACTION_MOVE:
									v.findViewById(R.id.btn_module_demo)
											.setBackgroundResource(
													R.drawable.main_module_demo_btn_pressed);
									return true;
								case MotionEvent.ACTION_UP:
									Toast.makeText(getApplicationContext(),
											"under construction",
											Toast.LENGTH_SHORT).show();
									v.findViewById(R.id.btn_module_demo)
											.setBackgroundResource(
													R.drawable.main_module_demo_btn_nomal);
									return true;
								}
								v.findViewById(R.id.btn_module_demo)
										.setBackgroundResource(
												R.drawable.main_module_demo_btn_nomal);
								return false;
							}
						});
				break;
			}

			// setZoom for all views when it's first loaded
			v = ResizeViews.resizeViews(v);

			((ViewPager) pager).addView(v, 0);

			// The same view is added to the pager at index 0 and returned as the page key.
			// isViewFromObject compares that key with the view by identity.
			return v;
		}

		/**
		 * Called for pages that fall outside the offscreen limit. The view is detached here and
		 * rebuilt by instantiateItem if the page comes back.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No state is saved and restoreState ignores its input, so pages are always rebuilt from
		 * their positions.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}
	}

}
