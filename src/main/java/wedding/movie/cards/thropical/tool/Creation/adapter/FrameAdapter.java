/*
 * Presents saved frame files as images and reports taps by index to an optional listener. Holders
 * are inflated from creation_frame_item and expose one ImageView, img_view, that shows the
 * FileItem path as a Uri. Each bind reloads the image and replaces the click handler, so clicks
 * follow the latest binding.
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

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    ArrayList<FileItem> items;
    private OnFrameClickListener listener;

    public FrameAdapter(ArrayList<FileItem> arrayList) {
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(FrameHolder frameHolder, final int i) {
        // The FileItem path becomes a Uri, and the ImageView decodes it immediately on the thread
        // that binds the row.
        frameHolder.imageView.setImageURI(Uri.parse(this.items.get(i).getPath()));
        // The listener is looked up when the tap occurs, so it can be registered after binding.
        // The reported index is the bind-time position, not a live adapter position.
        frameHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FrameAdapter.this.listener != null) {
                    FrameAdapter.this.listener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameHolder frameHolder = new FrameHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creation_frame_item, viewGroup, false));
        return frameHolder;
    }

    /**
     * A null argument silences taps, because the click handler checks the field before calling it.
     */
    public void setListener(OnFrameClickListener onFrameClickListener) {
        this.listener = onFrameClickListener;
    }

    @Override
    public int getItemCount() {
        // The size tracks the constructor's list, since the adapter holds that same list object.
        return this.items.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_view);
        }
    }

    public interface OnFrameClickListener {
        void onItemClick(int i);
    }
}
