package wedding.movie.cards.thropical.tool.MovieMaker.Video_dragrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items DragRecyclerView can reorder.
 */
public abstract class DragRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context is not kept; a subclass that needs one holds its own.
     */
    public DragRecyclerViewAdapter(Context context) {
    }

    /** Moves the item at oldPosition to newPosition in the data and tells the list. */
    public abstract void moveItem(int oldPosition, int newPosition);
}
