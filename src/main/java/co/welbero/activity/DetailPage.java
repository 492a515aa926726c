/*
 * Builds a detail screen whose body is chosen by the "pageNo" string extra: values "0" to "4" each
 * inflate one layout into the contents container, and any other value, or no extra at all, leaves
 * the container empty. On pages "1", "2" and "3", touching a tile swaps between its pressed and
 * normal backgrounds. Releasing a tile opens ProductsPagerActivity with the tile's zero-based
 * position as "pageNo" and a "product" group of "veri", "enroll" or "module". Page "0" opens a web
 * page in another app. Page "4" raises a device request through the inherited mBioMiniHandle,
 * ufa_res and isDeviceRequest fields. The first onResume or the attach callback then settles that
 * request, and whichever gets an accepted UFA_Init result closes this screen and starts
 * VerificationDemoActivity.
 */
package co.welbero.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.norlezo.R;
import co.welbero.userlist.ResizeViews;

import com.android.biomini.BioMiniAndroid;
import com.norlezo.util.IBioMiniDeviceCallback;

/**
 * The views that onCreate and pageView look up by id must already exist in the activity's content
 * view once super.onCreate returns, because every lookup is chained straight into a method call.
 */
public class DetailPage extends BaseActivity {
	/**
	 * Holds this activity as a Context so the anonymous listeners and the device callback can
	 * build explicit Intents; it is assigned in onCreate and is null before that.
	 */
	Context mContext;

    /**
     * Reads the page selector, hides the two side buttons, wires the home button and then fills
     * the contents area. The ResizeViews context is set before pageView, which runs
     * ResizeViews.resizeViews on every page it inflates.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ResizeViews.setCtx(this);
        mContext=this;
        Intent intent = getIntent();
		// Null when the launching Intent carries no "pageNo" extra; pageView treats that like an
		// unknown value and adds nothing.
		String pageNo= intent.getStringExtra("pageNo");
		
        // INVISIBLE rather than GONE, so both buttons keep their space in the layout while not
        // being drawn or tappable.
        findViewById(R.id.leftBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);

        
    	// The home button only closes this activity, which returns to whatever lies below it on
    	// the back stack; it starts no new screen.
    	findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
         
        // Runs last in onCreate, so for page "4" the isDeviceRequest flag is already true when the
        // first onResume follows.
        pageView(pageNo);     
    }
    
    /**
     * Consumes the one-shot device request raised by page "4". On the resume that follows
     * onCreate, it tries UFA_Init once and hands over to the demo if the result is accepted.
     */
    @Override
    public void onResume() {
    	if(isDeviceRequest){
	    	ufa_res = mBioMiniHandle.UFA_Init();
			// ERR_ALREADY_INITIALIZED counts as success here, so a handle that was already set up
			// still leads to the demo; any other code keeps this page on screen, leaving only the
			// attach callback to open the demo.
			if (ufa_res == BioMiniAndroid.ECODE.OK || ufa_res == BioMiniAndroid.ECODE.ERR_ALREADY_INITIALIZED) {
		        Intent intent2 = new Intent(mContext, VerificationDemoActivity.class);
		        // finish only schedules the close, so startActivity on the next line still runs
		        // and launches the demo from this context.
		        finish();
				startActivity(intent2);
			}
    	}
    	// Cleared on every resume, whether Init succeeded or not, so coming back to this page
    	// later does not retry UFA_Init; after the first resume only onDeviceAttached can open the
    	// demo.
    	isDeviceRequest = false;
    	
    	// The device check and any launch it makes run before the base activity's own resume
    	// logic.
    	super.onResume();
    }
    
    /**
     * Picks one layout by exact string match on pageNo. Each branch inflates and resizes a layout,
     * wires its listeners where it has any, and appends it to the contents RelativeLayout. For
     * example, "2" inflates product_enrollment, enroll_button wires its four tiles and the view is
     * added; "5" or "02" match no branch.
     */
    private void pageView(String pageNo){
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.contents);
        
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // The null check comes first in each condition, so a missing extra never reaches equals.
        if (pageNo != null && pageNo.equals("0")) {
        	// Inflating with a null root leaves the root's own layout_ attributes unapplied, and
        	// addView without params then gives it the RelativeLayout's default wrap_content
        	// params.
        	View view = ResizeViews.resizeViews(inflater.inflate(R.layout.company, null));
            // The listener is set on the btn_website child of the inflated page, so v in the
            // callback is that button, and v.findViewById with its own id returns v itself.
            view.findViewById(R.id.btn_website).setOnTouchListener(new View.OnTouchListener() {
        		@Override
        		public boolean onTouch(View v, MotionEvent event) {
        			switch (event.getAction()) {
        			// Returning true on ACTION_DOWN claims the gesture, which is what lets the
        			// MOVE and UP events of the same touch reach this listener.
        			case MotionEvent.ACTION_DOWN:
        				v.findViewById(R.id.btn_website).setBackgroundResource(R.drawable.main_company_view_btn_pressed);
        				return true;
        			// The touch counts as a tap whenever the finger lifts, even if it slid off the
        			// button first, since no hit test is made here.
        			case MotionEvent.ACTION_UP:
        				v.findViewById(R.id.btn_website).setBackgroundResource(R.drawable.main_company_view_btn_normal);
        				// ACTION_VIEW with an http Uri is resolved by the system to an app that
        				// can show web pages; this activity stays open underneath.
        				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/en/contents/index.php"));
        				startActivity(myIntent);
        				return true;
        			// MOVE keeps the pressed image and falls through to the final return true, so
        			// the gesture stays with this listener.
        			case MotionEvent.ACTION_MOVE:
        				v.findViewById(R.id.btn_website).setBackgroundResource(R.drawable.main_company_view_btn_pressed);
        				break;
        			// Any other action, such as ACTION_CANCEL when a parent takes over the
        			// gesture, resets the image and returns false.
        			default:
        				v.findViewById(R.id.btn_website).setBackgroundResource(R.drawable.main_company_view_btn_normal);
        				return false;
        			}
        			return true;
        		}
        	});
            layout.addView(view);
        }
		else if (pageNo != null && pageNo.equals("1")) {
        	View view = ResizeViews.resizeViews(inflater.inflate(R.layout.product_verification, null));
        	// Runs on the freshly inflated view before addView and reaches the tiles through
        	// view.findViewById, so their ids only need to exist in product_verification.
        	veri_button(view);
            layout.addView(view);
        }
		else if (pageNo != null && pageNo.equals("2")) {
        	View view = ResizeViews.resizeViews(inflater.inflate(R.layout.product_enrollment, null));
        	// Same wiring as veri_button, but for four enrollment tiles with the group "enroll".
        	enroll_button(view);
        	layout.addView(view);
        }
		else if (pageNo != null && pageNo.equals("3")) {
        	View view = ResizeViews.resizeViews(inflater.inflate(R.layout.product_module, null));
        	// Four module tiles; each release opens ProductsPagerActivity with the group "module".
        	module_button(view);
            layout.addView(view);
        }
		else if (pageNo != null && pageNo.equals("4")) {
        	View view = ResizeViews.resizeViews(inflater.inflate(R.layout.demo_verification_intro, null));
        	// demo_verification has an empty body, so this page shows only the intro layout; its
        	// behaviour comes from the device request set up below.
        	demo_verification(view);
        	layout.addView(view);
        	
        	// Re-detect the device; the demo opens once it is attached or on resume
        	mBioMiniHandle.UFA_Uninit();
    		// The FindDevice result goes into the shared ufa_res field, and the next UFA_Init
    		// result in onResume or in the callback replaces it.
    		ufa_res = mBioMiniHandle.UFA_FindDevice();
    		// Registering the handler means a device attached after this point triggers
    		// onDeviceAttached, which repeats onResume's init-and-launch step.
    		mBioMiniHandle.UFA_SetDeviceCallback(mBioMiniDeviceCallbackHandler);
    		// Raised only on page "4"; onResume reads it once and clears it.
    		isDeviceRequest = true;
        	
        }
    }

    /**
     * Receives the demo intro view but does nothing with it.
     */
    private void demo_verification(View view) {
    }
    
    /**
     * Wires nine tiles, product_01 to product_09, each with its own pressed and normal drawables.
     * Tile product_0n opens ProductsPagerActivity with "pageNo" n minus one and "product" "veri";
     * for example, releasing product_05 sends "pageNo" "4".
     */
    private void veri_button(View view) {
    	// Each tile listener follows the same pattern as the website button: DOWN and MOVE show
    	// the pressed drawable, UP launches and restores the normal one, and any other action
    	// restores normal and returns false.
    	view.findViewById(R.id.product_01).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.verifi_biomini_slim2_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "0");
    				intent.putExtra("product", "veri");
    				// startActivity returns at once, so the reset on the next line still runs and
    				// the tile is already unpressed when the user comes back.
    				startActivity(intent);
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.verifi_biomini_slim2_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.verifi_biomini_slim2_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.verifi_biomini_slim2_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	// The second tile maps to pager page "1"; the remaining tiles keep the same minus-one
    	// mapping up to product_09 and page "8".
    	view.findViewById(R.id.product_02).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.verifi_biomini_slim2s_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "1");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.verifi_biomini_slim2s_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.verifi_biomini_slim2s_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.verifi_biomini_slim2s_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_03).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.verifi_biomini_slims_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "2");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.verifi_biomini_slims_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.verifi_biomini_slims_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.verifi_biomini_slims_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_04).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.verifi_biomini_plus2_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "3");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.verifi_biomini_plus2_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.verifi_biomini_plus2_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.verifi_biomini_plus2_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	// Fifth tile: pager page "4" in the "veri" group.
    	view.findViewById(R.id.product_05).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_05).setBackgroundResource(R.drawable.verifi_biomini_slim_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "4");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_05).setBackgroundResource(R.drawable.verifi_biomini_slim_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_05).setBackgroundResource(R.drawable.verifi_biomini_slim_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_05).setBackgroundResource(R.drawable.verifi_biomini_slim_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_06).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_06).setBackgroundResource(R.drawable.verifi_biomini_combo_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "5");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_06).setBackgroundResource(R.drawable.verifi_biomini_combo_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_06).setBackgroundResource(R.drawable.verifi_biomini_combo_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_06).setBackgroundResource(R.drawable.verifi_biomini_combo_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_07).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_07).setBackgroundResource(R.drawable.verifi_biomini_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "6");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_07).setBackgroundResource(R.drawable.verifi_biomini_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_07).setBackgroundResource(R.drawable.verifi_biomini_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_07).setBackgroundResource(R.drawable.verifi_biomini_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_08).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_08).setBackgroundResource(R.drawable.verifi_biomini_plus_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "7");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_08).setBackgroundResource(R.drawable.verifi_biomini_plus_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_08).setBackgroundResource(R.drawable.verifi_biomini_plus_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_08).setBackgroundResource(R.drawable.verifi_biomini_plus_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	// Last of the nine verification tiles, sending pager page "8".
    	view.findViewById(R.id.product_09).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_09).setBackgroundResource(R.drawable.verifi_biomini_sdk_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "8");
    				intent.putExtra("product", "veri");
    				startActivity(intent);
    				v.findViewById(R.id.product_09).setBackgroundResource(R.drawable.verifi_biomini_sdk_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_09).setBackgroundResource(R.drawable.verifi_biomini_sdk_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_09).setBackgroundResource(R.drawable.verifi_biomini_sdk_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    }
    
    /**
     * Wires product_01 to product_04 of the enrollment layout. Tile product_0n sends "pageNo" n
     * minus one with "product" "enroll", so the pager can tell this group apart from the
     * verification group, which uses the same page numbers.
     */
    private void enroll_button(View view) {
    	view.findViewById(R.id.product_01).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.enroll_realscan_g10_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				// Same "0" as the first verification tile; only the "product" extra tells the
    				// two groups apart.
    				intent.putExtra("pageNo", "0");
    				intent.putExtra("product", "enroll");
    				startActivity(intent);
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.enroll_realscan_g10_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.enroll_realscan_g10_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.enroll_realscan_g10_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_02).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.enroll_realscan_d_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "1");
    				intent.putExtra("product", "enroll");
    				startActivity(intent);
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.enroll_realscan_d_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.enroll_realscan_d_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.enroll_realscan_d_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_03).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.enroll_realscan_g1_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "2");
    				intent.putExtra("product", "enroll");
    				startActivity(intent);
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.enroll_realscan_g1_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.enroll_realscan_g1_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.enroll_realscan_g1_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_04).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.enroll_realscan_f_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "3");
    				intent.putExtra("product", "enroll");
    				startActivity(intent);
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.enroll_realscan_f_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.enroll_realscan_f_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.enroll_realscan_f_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    }
    
    /**
     * Wires the four module tiles the same way, with "product" "module"; for example, releasing
     * product_03 opens the pager at "pageNo" "2".
     */
    private void module_button(View view) {
    	view.findViewById(R.id.product_01).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.module_sfm3000_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "0");
    				intent.putExtra("product", "module");
    				startActivity(intent);
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.module_sfm3000_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.module_sfm3000_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_01).setBackgroundResource(R.drawable.module_sfm3000_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_02).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.module_sfm3500_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "1");
    				intent.putExtra("product", "module");
    				startActivity(intent);
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.module_sfm3500_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.module_sfm3500_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_02).setBackgroundResource(R.drawable.module_sfm3500_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_03).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.module_sfm4000_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "2");
    				intent.putExtra("product", "module");
    				startActivity(intent);
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.module_sfm4000_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.module_sfm4000_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_03).setBackgroundResource(R.drawable.module_sfm4000_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    	view.findViewById(R.id.product_04).setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.module_sfm5000_pressed);
    				return true;
    			case MotionEvent.ACTION_UP:
    				Intent intent = new Intent(mContext, ProductsPagerActivity.class);
    				intent.putExtra("pageNo", "3");
    				intent.putExtra("product", "module");
    				startActivity(intent);
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.module_sfm5000_normal);
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.module_sfm5000_pressed);
    				break;
    			default:
    				v.findViewById(R.id.product_04).setBackgroundResource(R.drawable.module_sfm5000_normal);
    				return false;
    			}
    			return true;
    		}
    	});
    }   
	/**
	 * Created with the activity but registered only on page "4". It shares mBioMiniHandle and
	 * ufa_res with onResume, so whichever of the two runs last leaves its UFA_Init result in
	 * ufa_res.
	 */
	private final IBioMiniDeviceCallback mBioMiniDeviceCallbackHandler = new IBioMiniDeviceCallback() {
		@Override
		public void onDeviceAttached() {
			// Opens the demo only when Init gives OK or ERR_ALREADY_INITIALIZED, as onResume does.
			ufa_res = mBioMiniHandle.UFA_Init();
			// Any other result returns without side effects and leaves this page open.
			if (ufa_res != BioMiniAndroid.ECODE.OK && ufa_res != BioMiniAndroid.ECODE.ERR_ALREADY_INITIALIZED) {
				return;
			}
			// Uses mContext, which onCreate has already set by the time the page "4" branch
			// registers this handler.
			Intent intent = new Intent(mContext, VerificationDemoActivity.class);
	        // As in onResume, finish only schedules the close, so the startActivity that follows
	        // still launches the demo.
	        finish();
			startActivity(intent);
		}
	};
}
