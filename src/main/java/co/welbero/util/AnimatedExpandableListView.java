package co.welbero.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short animation: the rows of a group
 * being expanded unfold from their top edge, and the rows of a group being collapsed fold up
 * before the group closes.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 200;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than an AnimatedExpandableListAdapter throws ClassCastException here,
        // but null passes.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    private boolean isGroup(int groupPos) {
        return adapter != null && groupPos >= 0 && groupPos < adapter.getGroupCount();
    }

    /** Expands the group; its rows unfold as they are first drawn. */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (!isGroup(groupPos)) {
            return false;
        }
        // Marked before expandGroup, so getChildView sees the mark when the rows are built.
        adapter.unfoldingGroup = groupPos;
        return expandGroup(groupPos);
    }

    /**
     * Folds the shown rows of an expanded group, then collapses it. A position that is not a
     * group, or a group that is not expanded, is left as it is.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        if (!isGroup(groupPos) || !isGroupExpanded(groupPos)) {
            return false;
        }
        // Children follow their group in flat positions. Subtracting the first visible position
        // turns a flat position into a child index, and getChildAt gives null for rows off screen.
        int groupFlat = getFlatListPosition(getPackedPositionForGroup(groupPos));
        boolean folding = false;
        for (int i = 1; i <= adapter.getChildrenCount(groupPos); i++) {
            View row = getChildAt(groupFlat + i - getFirstVisiblePosition());
            if (row != null) {
                row.startAnimation(fold(1f, 0f));
                folding = true;
            }
        }
        // With no row on screen there is nothing to wait for.
        if (!folding) {
            return collapseGroup(groupPos);
        }
        // The collapse waits one animation length, so the rows finish folding before they go.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    private static Animation fold(float from, float to) {
        // Only the height scales, about the default top-left pivot, so rows fold toward their top
        // edge.
        Animation animation = new ScaleAnimation(1f, 1f, from, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * An adapter whose rows are given by getRealChildView and getRealChildrenCount; the list
     * animates them when their group opens.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * -1 means no group is unfolding.
         */
        private int unfoldingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == unfoldingGroup && row != null) {
                row.startAnimation(fold(0f, 1f));
                // The mark clears at the last row, so rows rebuilt later do not animate again. If
                // the last row is never built, the mark stays until it is.
                if (isLastChild) {
                    unfoldingGroup = -1;
                }
            }
            return row;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
