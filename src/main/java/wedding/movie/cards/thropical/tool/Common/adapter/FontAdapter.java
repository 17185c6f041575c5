/*
 * Renders a preview of each font asset and highlights one selected row. For each position the
 * matching asset path is loaded into a Typeface and applied to the sample text "Hello", and a tap
 * reports that row's position to an optional listener. The highlight goes to whichever index
 * selectedPosition holds when a row is bound, so a caller stores the choice with
 * setSelectedPosition and the change shows once rows are bound again.
 */
package wedding.movie.cards.thropical.tool.Common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import wedding.movie.cards.thropical.tool.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    /**
     * Starts at 0, so the first font is highlighted until another index is stored.
     */
    int selectedPosition;
    private Context context;
    private final String[] fonts;
    private OnFontClickListener listener;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(FontHolder fontHolder, final int i) {
        fontHolder.textView.setText("Hello");
        // Each array entry is an asset-relative path, and a new Typeface is built on every bind; a
        // path with no matching asset makes createFromAsset throw.
        fontHolder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fonts[i]);
        fontHolder.textView.setTypeface(fontHolder.typeface);
        // The captured i is the position at bind time; it stays fixed until this holder is bound
        // again.
        fontHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FontAdapter.this.listener != null) {
                    FontAdapter.this.listener.onFontSelected(i);
                }
            }
        });
        // Both branches set the tint and the text color because recycled holders keep the styling
        // of the row they last showed; a previously red row would otherwise stay red.
        if (selectedPosition == i) {

            Drawable drawable = DrawableCompat.wrap(fontHolder.rootLayout.getBackground());
            DrawableCompat.setTint(drawable, Color.RED);
            fontHolder.rootLayout.setBackground(drawable);

            fontHolder.textView.setTextColor(Color.WHITE);

        } else {
            Drawable drawable = DrawableCompat.wrap(fontHolder.rootLayout.getBackground());
            DrawableCompat.setTint(drawable, Color.WHITE);
            fontHolder.rootLayout.setBackground(drawable);

            fontHolder.textView.setTextColor(Color.GRAY);

        }
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontHolder(LayoutInflater.from(this.context).inflate(R.layout.wc_font_item, viewGroup, false));
    }

    /**
     * Stores the index that onBindViewHolder compares against and returns it unchanged; rows
     * already on screen keep their styling until they are rebound.
     */
    public int setSelectedPosition(int position) {
        this.selectedPosition = position;

        return position;
    }

    public void setListener(OnFontClickListener onFontClickListener) {
        this.listener = onFontClickListener;
    }

    @Override
    public int getItemCount() {
        return this.fonts.length;
    }

    public interface OnFontClickListener {
        void onFontSelected(int i);
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        Typeface typeface;
        TextView textView;
        RelativeLayout rootLayout;

        public FontHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.font_text);
            this.rootLayout = view.findViewById(R.id.rl);
        }
    }


}
