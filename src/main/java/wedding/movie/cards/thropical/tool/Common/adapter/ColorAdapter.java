/*
 * Shows one color swatch per integer in the supplied list and reports taps through an optional
 * listener. Each holder is inflated from wc_color_round_item, and binding only paints the swatch's
 * background. The click handler is attached once, when the holder is created, and reads the
 * holder's current adapter position at tap time, so the reported index follows the item even after
 * rows move.
 */
package wedding.movie.cards.thropical.tool.Common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    ArrayList<Integer> colors;
    private Context context;
    private OnColorClickListener listener;

    public ColorAdapter(Activity activity, ArrayList<Integer> arrayList) {
        this.context = activity;
        this.colors = arrayList;
    }

    @Override
    public void onBindViewHolder(ColorHolder colorHolder, int i) {
        // Each entry is used as an ARGB color int; for example 0xFFFF0000 paints the swatch opaque
        // red.
        colorHolder.colorView.setBackgroundColor(this.colors.get(i).intValue());
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorHolder(LayoutInflater.from(this.context).inflate(R.layout.wc_color_round_item, viewGroup, false));
    }

    /**
     * Clicks read this field only when they happen, so it may be set after the adapter is
     * attached; passing null stops notifications.
     */
    public void setListener(OnColorClickListener onColorClickListener) {
        this.listener = onColorClickListener;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    public interface OnColorClickListener {
        void onColorSelected(int i);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        ImageView colorView;

        public ColorHolder(View view) {
            super(view);
            this.colorView = view.findViewById(wedding.movie.cards.thropical.tool.R.id.profile_image);
            this.colorView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ColorAdapter.this.listener != null) {
                        // During pending layout changes getAdapterPosition can return NO_POSITION
                        // (-1), and that value is passed to the listener unchanged.
                        ColorAdapter.this.listener.onColorSelected(ColorHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}
