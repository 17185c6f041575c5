package wedding.movie.cards.thropical.tool.WeddingCakeMaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.util.EffectItem;

/**
 * The background strip: one thumbnail per background, the chosen one marked.
 */
public class OverlayAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<EffectItem> thumbs;
    private int selectedPosition = -1;

    public OverlayAdapter(Context context, ArrayList<EffectItem> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return this.thumbs.size();
    }

    @Override
    public Object getItem(int i) {
        return this.thumbs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.wck_strip_item, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.wck_thumb)).setImageResource(this.thumbs.get(i).getThumbId());
        view.setSelected(i == this.selectedPosition);
        return view;
    }
}
