/*
 * Shows a thumbnail for each path string through Glide and reports taps by position to an optional
 * listener. Only the constructor's second argument is kept as the data source, and both binding
 * and getItemCount read it. Holders are inflated from videocreation_item and keep one img_view
 * ImageView.
 */
package wedding.movie.cards.thropical.tool.Creation.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    Context context;
    ArrayList<String> paths;
    ArrayList<String> selections = new ArrayList<>();
    private OnVideoClickListener listener;

    public VideoAdapter(Context context, ArrayList<String> arrayList, ArrayList<String> arrayList2) {
        this.context = context;
        this.paths = arrayList;
        new SparseBooleanArray(this.selections.size());
    }

    @Override
    public void onBindViewHolder(VideoHolder videoHolder, final int i) {
        String path = this.paths.get(i);
        // Glide resolves the path string and loads it asynchronously, so the thumbnail appears
        // after binding returns. Loading into the same view cancels that recycled holder's
        // previous request.
        Glide.with(this.context).load(path).into(videoHolder.imageView);
        // Logs every bound path under the tag "vidadapter" at ASSERT, the highest priority, so the
        // entries appear even when lower levels are filtered out.
        Log.println(Log.ASSERT, "vidadapter", path);
        // i is the position captured at bind time, and the listener is read only when the tap
        // happens.
        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (VideoAdapter.this.listener != null) {
                    VideoAdapter.this.listener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        VideoHolder videoHolder = new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.videocreation_item, viewGroup, false));
        return videoHolder;
    }

    /**
     * The listener can be swapped or cleared with null at any time; only the value present at
     * click time is used.
     */
    public void setListener(OnVideoClickListener onVideoClickListener) {
        this.listener = onVideoClickListener;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the path list kept by the constructor.
        return this.paths.size();
    }

    public interface OnVideoClickListener {
        void onItemClick(int i);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public VideoHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_view);
        }
    }
}
