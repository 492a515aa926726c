/*
 * Scales a layout drawn for a 720-pixel-wide design to the device's width in pixels. setCtx must
 * be given an Activity first. convertValue then reads the screen width once through getDeviceSize,
 * caches it in deviceWidth, and multiplies each value by deviceWidth / 720. resizeViews walks a
 * ViewGroup's children and rewrites, in place through the getParams overloads, their margins,
 * fixed widths and heights and TextView text sizes. It also descends into nested ScrollView,
 * LinearLayout and RelativeLayout containers.
 */
package co.welbero.userlist;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ResizeViews {
	/**
	 * Width in pixels the layout values were designed for; every converted value is multiplied by
	 * deviceWidth over this.
	 */
	private static final float DESIGN_WIDTH = 720.0f;
	/**
	 * Screen width in pixels, 0 until the first convertValue call fills it; nothing here resets
	 * it, so a later change of screen width is not picked up.
	 */
	private static float deviceWidth;
	// Held weakly, so the last activity given to setCtx is not kept alive after it finishes.
	private static WeakReference<Context> ctx;
	private static View mView;

	/**
	 * Must be called with an Activity before the first conversion, since getDeviceSize casts the
	 * stored context to Activity.
	 */
	public static void setCtx(Context ctx) {
		ResizeViews.ctx = new WeakReference<Context>(ctx);
	}

	/**
	 * Reads the default display's metrics through the stored Activity's window manager and returns
	 * the width or height in pixels; the Activity must still be reachable through the weak
	 * reference.
	 */
	public static int getDeviceSize(boolean isWidth) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		Log.d("resizeViews", "ctx.getClass().getName() : "
				+ ctx.get().getClass().getName());
		((Activity) ctx.get()).getWindowManager().getDefaultDisplay().getMetrics(
				displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		return isWidth ? width : height;
	}

	/* original * (device / design)*/
	public static int convertValue(int value) {
		// The screen width is read only while the cache is not positive. Example on a 1080-pixel
		// screen: 40 * 1080 / 720 = 60, while 5 gives 7.5, which the int cast truncates to 7.
		if (!(deviceWidth > 0)) {
			deviceWidth = getDeviceSize(true);
		}

		return (int) ((value * (deviceWidth) / DESIGN_WIDTH));
	}

	/**
	 * Scales the four margins and any fixed width or height in place and returns the same params
	 * object, so a view passed through a second time is scaled again.
	 */
	private static LinearLayout.LayoutParams getParams(
			LinearLayout.LayoutParams params) {

		params.leftMargin = convertValue(params.leftMargin);
		params.topMargin = convertValue(params.topMargin);
		params.bottomMargin = convertValue(params.bottomMargin);
		params.rightMargin = convertValue(params.rightMargin);

		// WRAP_CONTENT (-2) and MATCH_PARENT/FILL_PARENT (-1) are flags, not sizes; scaling them
		// would turn -2 into -3 at 1080 pixels.
		if (params.width != LinearLayout.LayoutParams.WRAP_CONTENT
				&& params.width != LinearLayout.LayoutParams.MATCH_PARENT
				&& params.width != LinearLayout.LayoutParams.FILL_PARENT) {
			params.width = convertValue(params.width);
		}

		if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT
				&& params.height != LinearLayout.LayoutParams.MATCH_PARENT
				&& params.height != LinearLayout.LayoutParams.FILL_PARENT) {
			params.height = convertValue(params.height);
		}

		return params;
	}

	/**
	 * Same scaling as the LinearLayout overload, for params of a FrameLayout or a ScrollView; the
	 * flag constants compared are the values inherited from ViewGroup.LayoutParams, so they match
	 * here too.
	 */
	private static FrameLayout.LayoutParams getParams(
			FrameLayout.LayoutParams params) {

		params.leftMargin = convertValue(params.leftMargin);
		params.topMargin = convertValue(params.topMargin);
		params.bottomMargin = convertValue(params.bottomMargin);
		params.rightMargin = convertValue(params.rightMargin);

		if (params.width != LinearLayout.LayoutParams.WRAP_CONTENT
				&& params.width != LinearLayout.LayoutParams.MATCH_PARENT
				&& params.width != LinearLayout.LayoutParams.FILL_PARENT) {
			params.width = convertValue(params.width);
		}

		if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT
				&& params.height != LinearLayout.LayoutParams.MATCH_PARENT
				&& params.height != LinearLayout.LayoutParams.FILL_PARENT) {
			params.height = convertValue(params.height);
		}

		return params;
	}
	
	/**
	 * Same scaling for RelativeLayout params; the relative positioning rules are left untouched.
	 */
	private static RelativeLayout.LayoutParams getParams(
			RelativeLayout.LayoutParams params) {

		params.leftMargin = convertValue(params.leftMargin);
		params.topMargin = convertValue(params.topMargin);
		params.bottomMargin = convertValue(params.bottomMargin);
		params.rightMargin = convertValue(params.rightMargin);

		if (params.width != LinearLayout.LayoutParams.WRAP_CONTENT
				&& params.width != LinearLayout.LayoutParams.MATCH_PARENT
				&& params.width != LinearLayout.LayoutParams.FILL_PARENT) {
			params.width = convertValue(params.width);
		}

		if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT
				&& params.height != LinearLayout.LayoutParams.MATCH_PARENT
				&& params.height != LinearLayout.LayoutParams.FILL_PARENT) {
			params.height = convertValue(params.height);
		}

		return params;
	}
	
	/**
	 * The argument must be a ViewGroup; only its direct children are scaled here, and deeper
	 * levels through recursion. Returns the same object it was given.
	 */
	public static View resizeViews(View view) {
		ViewGroup viewGroup = (ViewGroup) view;
		
		int count = viewGroup.getChildCount();
		Log.d("resizeViews", "resizeViews " + count);
		for (int i = 0; i < count; i++) {
			if (viewGroup.getChildAt(i) instanceof TextView) {
				TextView textView = ((TextView) viewGroup.getChildAt(i));
				// Only an exact LinearLayout.LayoutParams class takes the first branch; a ScrollView's
				// or FrameLayout's params are scaled as FrameLayout.LayoutParams, and every other
				// params type on a TextView is cast to RelativeLayout.LayoutParams.
				if (textView.getLayoutParams().getClass() == LinearLayout.LayoutParams.class) {
					textView.setLayoutParams(getParams((LinearLayout.LayoutParams) textView
							.getLayoutParams()));
				} else if (textView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					textView.setLayoutParams(getParams((FrameLayout.LayoutParams) textView
							.getLayoutParams()));
				} else {
					textView.setLayoutParams(getParams((RelativeLayout.LayoutParams) textView
							.getLayoutParams()));
				}
				// getTextSize is already in pixels, so the scaled value is set back in pixels: 30
				// px on a 1080-pixel screen becomes 45 px.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						convertValue((int) textView.getTextSize()));
			} else {
				View mView = viewGroup.getChildAt(i);
				ViewGroup.LayoutParams params = mView
						.getLayoutParams();

				// Exact class checks send LinearLayout and RelativeLayout params to their
				// overloads; any other params type, including subclasses of those two, is cast to
				// FrameLayout.LayoutParams.
				if (params.getClass() == LinearLayout.LayoutParams.class) {
					mView.setLayoutParams(getParams((LinearLayout.LayoutParams) mView
							.getLayoutParams()));
				} else if (params.getClass() == RelativeLayout.LayoutParams.class){
					mView.setLayoutParams(getParams((RelativeLayout.LayoutParams) mView
							.getLayoutParams()));
				} else {
					mView.setLayoutParams(getParams((FrameLayout.LayoutParams) mView
							.getLayoutParams()));
				}
				
				// The container's own params are scaled before its children. A FrameLayout child
				// that is not a ScrollView is scaled itself, but its children are left as they
				// are.
				if (mView instanceof ScrollView ||
						mView instanceof LinearLayout ||
						mView instanceof RelativeLayout) {
					resizeViews(mView);
				}
			}
		}
		return viewGroup;
	}
}
