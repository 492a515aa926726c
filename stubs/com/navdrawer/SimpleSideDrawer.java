/*
 * Small working replacement for an outside side-drawer library that no registry serves (see
 * README.md). It puts a left and a right "behind" layout beside the activity's content, shows one
 * side at a time over the content and hides it again.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SimpleSideDrawer {

    private final Activity activity;
    private final ViewGroup root;
    private View left, right;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
        this.root = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public View setLeftBehindContentView(int layout) {
        left = replace(left, layout);
        return left;
    }

    public View setRightBehindContentView(int layout) {
        right = replace(right, layout);
        return right;
    }

    private View replace(View old, int layout) {
        if (old != null) {
            root.removeView(old);
        }
        View view = activity.getLayoutInflater().inflate(layout, root, false);
        view.setVisibility(View.INVISIBLE);
        // A click on the open drawer's background stays in the drawer instead of reaching the
        // content below it.
        view.setClickable(true);
        root.addView(view);
        return view;
    }

    public View findViewById(int id) {
        View found = left == null ? null : left.findViewById(id);
        if (found == null && right != null) {
            found = right.findViewById(id);
        }
        return found;
    }

    public void toggleLeftDrawer() {
        toggle(left, right);
    }

    public void toggleRightDrawer() {
        toggle(right, left);
    }

    private void toggle(View side, View other) {
        if (side == null) {
            return;
        }
        if (side.getVisibility() == View.VISIBLE) {
            side.setVisibility(View.INVISIBLE);
        } else {
            if (other != null) {
                other.setVisibility(View.INVISIBLE);
            }
            side.setVisibility(View.VISIBLE);
            side.bringToFront();
        }
    }

    public void closeLeftSide() {
        if (left != null) {
            left.setVisibility(View.INVISIBLE);
        }
    }

    public void closeRightSide() {
        if (right != null) {
            right.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isClosed() {
        return (left == null || left.getVisibility() != View.VISIBLE)
                && (right == null || right.getVisibility() != View.VISIBLE);
    }
}
