/*
 * Shows seven per-image duration labels and highlights the one at selectedPosition. A tap only
 * reports the row position to an optional OnDurationSelectedListener. The adapter neither stores
 * the tap nor notifies itself. The highlight moves only when the caller passes the new position to
 * setSelectedPosition and refreshes the list.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import wedding.movie.cards.thropical.tool.R;

public class ThemeDurationAdapter extends RecyclerView.Adapter<ThemeDurationAdapter.DurationHolder> {

    private OnDurationSelectedListener listener;
    /**
     * Labels run from 1.0 to 4.0 seconds in 0.5 steps, so position p reads 1.0 + 0.5 × p seconds;
     * for example, position 3 is "2.5 sec".
     */
    private String[] durations = {"1.0 sec","1.5 sec","2.0 sec","2.5 sec","3.0 sec","3.5 sec","4.0 sec"};
    Context context;
    /**
     * Defaults to 0, so "1.0 sec" is highlighted until setSelectedPosition is called.
     */
    int selectedPosition;

    public class DurationHolder extends RecyclerView.ViewHolder {
        TextView durationText;
        RelativeLayout container;

        @SuppressLint({"ResourceType"})
        public DurationHolder(View itemView) {
            super(itemView);
            this.durationText = (TextView) itemView.findViewById(R.id.font_text);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    public ThemeDurationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(DurationHolder holder, final int pos) {
        holder.durationText.setText(this.durations[pos]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap has no effect.
                if (ThemeDurationAdapter.this.listener != null) {
                    ThemeDurationAdapter.this.listener.onDurationSelected(pos);
                }
            }
        });
        // The selected duration gets a red background with white text.
        if (this.selectedPosition == pos) {
            // The background is wrapped so the tint applies through DrawableCompat, and the
            // wrapped drawable is set back as the background.
            Drawable wrappedDrawable = DrawableCompat.wrap(holder.container.getBackground());
            DrawableCompat.setTint(wrappedDrawable, Color.RED);
            holder.container.setBackground(wrappedDrawable);
            holder.durationText.setTextColor(Color.WHITE);
            return;
        }
        // Recycled holders may carry the red tint, so unselected rows are retinted white and their
        // text set to gray.
        Drawable wrappedDrawable = DrawableCompat.wrap(holder.container.getBackground());
        DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
        holder.container.setBackground(wrappedDrawable);
        holder.durationText.setTextColor(Color.GRAY);
    }

    @Override
    public DurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DurationHolder(LayoutInflater.from(this.context).inflate(R.layout.video_duration_list, parent, false));
    }

    /**
     * Stores and returns the new position without redrawing; afterwards, call
     * notifyDataSetChanged, or notifyItemChanged for the old and new rows.
     */
    public int setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public void setOnDurationSelectedListener(OnDurationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.durations.length;
    }

    public interface OnDurationSelectedListener {
        void onDurationSelected(int position);
    }
}
