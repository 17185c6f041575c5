package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.view.View;

/**
 * Callback shared by the list adapters; T is the type of data handed back for the clicked item.
 */
public interface ItemClickListener<T> {
    /**
     * Is invoked when an item in a list is clicked.
     *
     * @param v the clicked view.
     * @param object the data of the clicked item.
     */
    void onItemClick(View v, T object);
}
