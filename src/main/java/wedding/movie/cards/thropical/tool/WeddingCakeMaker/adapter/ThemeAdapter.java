/*
 * Backs a list widget with drawable ids. getView inflates a strip cell or reuses one, shows the id
 * at that position and marks the cell selected when the position equals the stored selection.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.R;

/**
 * The effect strip: one thumbnail per effect, the chosen one marked.
 */
public class ThemeAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> thumbs;
    /**
     * -1 matches no position, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public ThemeAdapter(Context context, ArrayList<Integer> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    /**
     * Only stores the position; the mark shows as rows are next drawn, so the caller refreshes the
     * list to see it at once.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return this.thumbs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.thumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as it is, and only a missing one is inflated.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.wck_strip_item, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.wck_thumb)).setImageResource(this.thumbs.get(position));
        // Set on every bind, because a reused cell would otherwise keep the mark of the row it
        // showed before.
        view.setSelected(position == this.selectedPosition);
        return view;
    }
}
