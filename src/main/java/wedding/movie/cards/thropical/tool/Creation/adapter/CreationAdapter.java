/*
 * Displays saved creations as a grid or list of images taken from FileItem paths, and forwards
 * taps to an optional listener by index. Its holders use the same cake_creation_item layout and
 * img_view ImageView as the cake list. Binding sets the image and attaches a new click handler
 * every time.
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

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ImageHolder> {
    ArrayList<FileItem> items;
    private OnImageClickListener listener;

    public CreationAdapter(ArrayList<FileItem> arrayList) {
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(ImageHolder imageHolder, final int i) {
        // Uri.parse accepts the raw path string, and ImageView decodes the resulting image
        // synchronously while the row is bound.
        imageHolder.imageView.setImageURI(Uri.parse(this.items.get(i).getPath()));
        // The index i is fixed when the row is bound, and the listener field is read only when the
        // tap happens, so setListener may come later.
        imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CreationAdapter.this.listener != null) {
                    CreationAdapter.this.listener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageHolder imageHolder = new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cake_creation_item, viewGroup, false));
        return imageHolder;
    }

    /**
     * Assigning null disables callbacks without detaching the click handlers.
     */
    public void setListener(OnImageClickListener onImageClickListener) {
        this.listener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        // This reads the list passed in by the constructor; edits the caller makes to that list
        // need an adapter notification before they show.
        return this.items.size();
    }

    public interface OnImageClickListener {
        void onItemClick(int i);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_view);
        }
    }
}
