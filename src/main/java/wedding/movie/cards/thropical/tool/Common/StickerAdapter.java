/*
 * Supplies sticker images to an adapter-backed list or grid, mapping each position to one integer
 * from the supplied list. getView reuses a recycled row when one is passed in, inflates
 * sticker_item otherwise, and hands that position's integer to Glide to load into the row's image
 * view.
 */
package wedding.movie.cards.thropical.tool.Common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.R;

public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> stickers;
    ImageView imageView;
    private LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.stickers.size();
    }

    @Override
    public Object getItem(int i) {
        return this.stickers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index itself serves as the id, so ids follow position rather than the sticker they
        // show.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.sticker_item, null);
        }
        this.imageView = view.findViewById(R.id.img_editing);
        // Glide treats the Integer as a drawable resource id and loads it asynchronously; for a
        // recycled row, reusing the same target view replaces that view's earlier request.
        Glide.with(this.context).load(this.stickers.get(i)).into(this.imageView);
        System.gc();
        return view;
    }
}
