/*
 * Keeps the adapter's items as children in adapter order from position 0, so a child's index
 * equals its adapter position. onLayout measures each child to the list's height, asks the adapter
 * for more items only while their total width has not reached the visible right edge after
 * scrolling, clamps the scroll offset, and places the children side by side shifted left by that
 * offset. Every touch is fed to the gesture detector, which adds the drag distance to the offset
 * and requests a layout, so scrolling is redone by onLayout. Data changes rebind the existing
 * children through fillViews.
 */
package wedding.movie.cards.thropical.tool.Common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: the adapter's views are made as they come into view, a finger
 * drag scrolls them sideways, and a tap on one calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The number of pixels the content is shifted left; onLayout keeps it between 0 and
     * contentWidth minus the view width.
     */
    private int scrollOffset;
    private int contentWidth;
    private final GestureDetector gestureDetector;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            HorizontalListView.this.fillViews();
        }

        @Override
        public void onInvalidated() {
            HorizontalListView.this.fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // brings items further right into view.
                HorizontalListView.this.scrollOffset += (int) distanceX;
                HorizontalListView.this.requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested because every child spans the full height. The index i is
                    // used as the position because children are kept in adapter order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, HorizontalListView.this.adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        this.adapter = listAdapter;
        // The adapter must not be null, since it is registered with straight away.
        this.adapter.registerDataSetObserver(this.dataObserver);
        // A new adapter starts scrolled back to its first item.
        this.scrollOffset = 0;
        fillViews();
    }

    /** Binds the items already shown again; the others are made as they scroll into view. */
    private void fillViews() {
        int count = this.adapter.getCount();
        // When the adapter has fewer items, children past the new count are removed from the end.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(count));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View old = getChildAt(i);
            // The old child is offered for reuse; if the adapter returns a different view, the new
            // view takes the old one's index.
            View child = this.adapter.getView(i, old, this);
            if (child != old) {
                removeViewInLayout(old);
                addChild(child, i);
            }
        }
        requestLayout();
        invalidate();
    }

    private void addChild(View child, int index) {
        LayoutParams params = child.getLayoutParams();
        addViewInLayout(child, index, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
    }

    /** Measures the child to the list's height and gives back its width. */
    private int measureChild(View child, int height) {
        // A fixed width in the layout params is used exactly; a match or wrap width (zero or
        // negative) lets the child choose its own width. Every child has params because addChild
        // supplies them when it has none.
        int widthSpec = child.getLayoutParams().width > 0
                ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return child.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        this.contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            this.contentWidth += measureChild(getChildAt(i), height);
        }
        // Example: with a 400 px wide view, an offset of 150 and items 100 px wide, items are
        // added until contentWidth reaches at least 550, so 6 children exist after this loop.
        while (this.adapter != null && getChildCount() < this.adapter.getCount() && this.contentWidth < this.scrollOffset + right - left) {
            View child = this.adapter.getView(getChildCount(), null, this);
            addChild(child, getChildCount());
            this.contentWidth += measureChild(child, height);
        }
        // With 600 px of content in a 400 px view the offset is kept within 0 to 200. When the
        // content is narrower than the view the upper bound is negative, and max makes the offset
        // 0.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.contentWidth - (right - left)));
        int x = -this.scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first. The non-short-circuit | still passes every event to
        // the children, so their own handlers run too.
        return this.gestureDetector.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is never a selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
