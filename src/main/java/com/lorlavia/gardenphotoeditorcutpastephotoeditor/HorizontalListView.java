/*
 * A sideways AdapterView that keeps no recycled views: each layout removes all children and asks
 * the adapter for fresh views, only for the positions that overlap the visible width. Touch
 * handling changes scrollOffset and requests a layout; onLayout then clamps the offset and places
 * the children, each a square as tall as the view. A drag past the touch slop scrolls the list,
 * and a release without a drag becomes an item click.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows the adapter's items left to right, each a square as high as the list, and scrolls them
 * sideways when dragged. Only the items in view are made; a tap on one calls the item click
 * listener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the content is shifted to the left; onLayout keeps it between 0 and the total item
     * width minus the view width.
     */
    private int scrollOffset;
    private float downX, lastX;
    /**
     * Set once the finger moves past the touch slop; the release then ends a scroll instead of
     * making a click.
     */
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        adapter = newAdapter;
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        int size = bottom - top;
        if (adapter == null || size <= 0)
            return;
        // With 6 items of 80 pixels in a 320-pixel view the offset is held to 0..160; when all
        // items fit, the upper bound is negative and the outer max gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, adapter.getCount() * size - (right - left)));
        // At offset 100 in that view, positions 100/80 = 1 to (100 + 319)/80 = 5 are shown, and
        // the first child starts at x = 80 − 100 = −20.
        int last = Math.min(adapter.getCount() - 1, (scrollOffset + right - left - 1) / size);
        for (int position = scrollOffset / size; position <= last; position++) {
            View child = adapter.getView(position, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            child.measure(spec, spec);
            int x = position * size - scrollOffset;
            child.layout(x, 0, x + size, size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    dragging = true;
                if (dragging) {
                    // Moving the finger left raises the offset; lastX stays at the down point
                    // until dragging starts, so the slop distance is scrolled too.
                    scrollOffset += (int) (lastX - event.getX());
                    lastX = event.getX();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int size = getHeight();
                // Maps the release point to a position in the whole list: x 30 at offset 100 with
                // size 80 gives position 1.
                int position = size > 0 ? ((int) event.getX() + scrollOffset) / size : -1;
                if (!dragging && adapter != null && position >= 0 && position < adapter.getCount())
                    performItemClick(getChildAt(position - scrollOffset / size), position, adapter.getItemId(position));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
