/*
 * Lists saved files as images, showing each FileItem's path, and forwards taps to an optional
 * listener by position. Holders are inflated from cake_creation_item and keep the single img_view
 * ImageView. Each bind loads the image again and attaches a new click handler.
 */
package wedding.movie.cards.thropical.tool.Creation.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.Common.FileItem;
import wedding.movie.cards.thropical.tool.R;

public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.CakeHolder> {
    ArrayList<FileItem> items;
    private OnCakeClickListener listener;

    public CakeAdapter(ArrayList<FileItem> arrayList) {
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(CakeHolder cakeHolder, final int i) {
        // The path string is parsed into a Uri and decoded by the ImageView itself during binding,
        // on the calling thread.
        cakeHolder.imageView.setImageURI(Uri.parse(this.items.get(i).getPath()));
        // The listener is read at click time, so it may be set later. The index passed is the
        // position at bind time and can go stale if items are inserted or removed without a
        // rebind.
        cakeHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CakeAdapter.this.listener != null) {
                    CakeAdapter.this.listener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public CakeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CakeHolder cakeHolder = new CakeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cake_creation_item, viewGroup, false));
        return cakeHolder;
    }

    /**
     * Passing null stops click notifications; taps are then ignored.
     */
    public void setListener(OnCakeClickListener onCakeClickListener) {
        this.listener = onCakeClickListener;
    }

    @Override
    public int getItemCount() {
        // The count comes directly from the shared list, so a caller that changes that list must
        // notify the adapter.
        return this.items.size();
    }

    public class CakeHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public CakeHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_view);
        }
    }

    public interface OnCakeClickListener {
        void onItemClick(int i);
    }
}
