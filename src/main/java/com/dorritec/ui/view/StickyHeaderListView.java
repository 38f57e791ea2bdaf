/*
 * Draws a pinned header on top of the list after the rows are drawn, and claims touches that land
 * on it. On each frame, dispatchDraw asks the adapter for the header of the first visible
 * position, reusing the previous header view. Because the header is never added as a child, it is
 * measured and laid out by hand. Its bottom edge is recorded in mHeaderBottom, which
 * onInterceptTouchEvent reads.
 */
package com.dorritec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header stays pinned at the top while the rows of its section scroll
 * under it; the next section's header pushes it up and out. The adapter says which positions
 * are headers and gives the header view of any position's section (StickyAdapter).
 */
public class StickyHeaderListView extends ListView {

    public interface StickyAdapter {
        boolean isHeader(int position);

        View getHeaderView(int position, View convertView, ViewGroup parent);
    }

    private View mHeader;
    private int mHeaderBottom = 0;

    public StickyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Reset first, so a frame that draws no header also stops the touch interception.
        mHeaderBottom = 0;
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof StickyAdapter) || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        StickyAdapter sticky = (StickyAdapter) adapter;
        int first = getFirstVisiblePosition();
        mHeader = sticky.getHeaderView(first, mHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // A fixed layout height is honoured; otherwise the header takes whatever height its
        // content asks for.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mHeader.getMeasuredHeight();
        mHeader.layout(0, 0, width, height);

        // The next section's header, once it reaches the pinned one, pushes it up.
        int offset = 0;
        // Only child 1 is checked, because it is the row of position first + 1.
        if (first + 1 < adapter.getCount() && sticky.isHeader(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop() - getPaddingTop();
            // Example: a header height of 40 and a next header top of 25 give an offset of -15, so
            // the pinned header is drawn 15 pixels higher. At a top of 40 or more, it stays in
            // place.
            if (nextTop < height) {
                offset = nextTop - height;
            }
        }
        mHeaderBottom = getPaddingTop() + offset + height;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch on the pinned header must not reach the row drawn under it; the list still
        // scrolls from there.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < mHeaderBottom) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
