/*
 * Attaches an ItemTouchHelper to itself in the constructor, with a callback that allows drags in
 * all four directions and no swipes. Each drag step passes the from and to adapter positions to
 * the adapter's moveItem. The adapter set on this view must therefore be a
 * DragRecyclerViewAdapter, or the cast fails on the first move.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.Video_dragrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose items are dragged to a new place after a long press; the move goes to the
 * adapter's moveItem.
 */
public class DragRecyclerView extends RecyclerView {

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Zero swipe flags mean swipes are never offered, so onSwiped is never called.
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            ((DragRecyclerViewAdapter) getAdapter()).moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Returning true tells the helper the move happened, so dragging continues from the
            // item's new position.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
