/*
 * Shows a row of filter thumbnails with titles from a FilterItem list and marks one row as
 * selected. Tapping a thumbnail stores its position as selectedIndex and redraws every row, so
 * only that row shows the selection drawable. It then reports the position to the hosting
 * activity, which must implement OnFilterSelectedListener.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.MovieMaker.util.FilterItem;
import wedding.movie.cards.thropical.tool.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    Activity activity;
    String clickedValue;
    OnFilterSelectedListener listener;
    ArrayList<FilterItem> items;
    /**
     * Position whose selection icon is drawn; it defaults to 0, so the first filter appears
     * selected until a tap or setSelectedIndex changes it.
     */
    int selectedIndex;

    public class FilterHolder extends RecyclerView.ViewHolder {
        ImageView selectionIcon;
        ImageView thumbnail;
        TextView titleText;
        LinearLayout mainView;

        public FilterHolder(View itemView) {
            super(itemView);
            this.selectionIcon = (ImageView) itemView.findViewById(R.id.iv_selec);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumb);
            this.titleText = (TextView) itemView.findViewById(R.id.title);
            this.mainView = (LinearLayout) itemView.findViewById(R.id.ll_mainView);
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    public FilterAdapter(Activity activity, ArrayList<FilterItem> items) {
        this.items = items;
        this.activity = activity;
        // The cast throws ClassCastException unless the activity passed in implements
        // OnFilterSelectedListener.
        this.listener = (OnFilterSelectedListener) activity;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int pos) {
        holder.thumbnail.setImageResource(this.items.get(pos).getImageId());
        holder.titleText.setText(this.items.get(pos).getTitle());
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterAdapter.this.clickedValue = String.valueOf(pos);
                FilterAdapter.this.setSelectedIndex(pos);
                // This runs before the callback so every row is rebound against the new index, and
                // the old selection loses its icon.
                FilterAdapter.this.notifyDataSetChanged();
                FilterAdapter.this.listener.onFilterSelected(pos);
            }
        });
        // Resource 0 clears the background, which recycled holders need so an earlier selection
        // mark does not stay on another row.
        holder.selectionIcon.setBackgroundResource(this.selectedIndex == pos ? R.drawable.selectd_option : 0);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(this.activity).inflate(R.layout.video_filter_items, parent, false));
    }

    /**
     * Only stores the index and returns it; callers that change it outside a tap must call
     * notifyDataSetChanged themselves to redraw the icons.
     */
    public int setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
