/*
 * Fills the grid of images picked for the video from MyApplication's selected list. Unless
 * exactCount is set, 20 invisible slots follow the images. Slots past the real images have view
 * type 1 and are hidden on bind, while real images show a thumbnail and a remove button. In edit
 * mode with three or fewer images the remove button is hidden. Removing an image in edit mode also
 * pulls MyApplication.currentIndex back, and an optional ItemClickListener receives each removed
 * item.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import lib.core.base.common.shared.tools.util.PrefsUtil;

import wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.Video_MainActivity;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class ImageSelectedAdapter extends RecyclerView.Adapter<ImageSelectedAdapter.SelectedImageHolder> {
    private MyApplication app;
    /**
     * When true, the grid shows exactly the selected images with no padding slots, and every
     * position is view type 0.
     */
    public boolean exactCount = false;
    private RequestManager imageLoader;
    private ItemClickListener<Object> listener;
    private LayoutInflater inflater;
    Video_MainActivity videoActivity;

    public class SelectedImageHolder extends RecyclerView.ViewHolder {
        private View clickableArea;
        View rootView;
        private ImageView thumbnail;
        private RelativeLayout removeButton;
        public SelectedImageHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.thumbnail = (ImageView) rootView.findViewById(R.id.ivThumb);
            this.removeButton = (RelativeLayout) rootView.findViewById(R.id.ivRemove);
            this.clickableArea = rootView.findViewById(R.id.clickableView);
        }
    }

    public ImageSelectedAdapter(Video_MainActivity activity) {
        this.videoActivity = activity;
        this.app = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity);
    }

    private boolean isMinimumReached() {
        // True only in the activity's edit mode with 3 or fewer images; for example, 3 images
        // while editing hides every remove button, while outside edit mode the count never
        // matters.
        return this.app.getSelectedImages().size() <= 3 && this.videoActivity.isEditMode;
    }

    public MediaItem getImage(int position) {
        ArrayList<MediaItem> list = this.app.getSelectedImages();
        // A position past the end of the list gives a new, empty MediaItem instead of throwing.
        if (list.size() <= position) {
            return new MediaItem();
        }
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(SelectedImageHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            // Visibility is set on every bind because recycled holders move between padding slots
            // and image slots.
            holder.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.rootView.setVisibility(View.VISIBLE);
        final MediaItem item = getImage(position);
        this.imageLoader.load(item.path).into(holder.thumbnail);
        if (isMinimumReached()) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImageSelectedAdapter.this.videoActivity.isEditMode) {
                    // Keeps the current index no later than the slot before the removed one and
                    // never below 0: removing position 4 with currentIndex 6 leaves 3, and
                    // removing position 0 leaves 0.
                    MyApplication.currentIndex = Math.min(MyApplication.currentIndex, Math.max(0, position - 1));
                }
                // Uses the position captured at bind; the full refresh after removal rebinds every
                // row, so the captured positions match the list again.
                ImageSelectedAdapter.this.app.removeSelectedImage(position);
                if (ImageSelectedAdapter.this.listener != null) {
                    ImageSelectedAdapter.this.listener.onItemClick(view, item);
                }
                // Checked after the removal, so the toast appears once the list has dropped to
                // three images in edit mode.
                if (ImageSelectedAdapter.this.isMinimumReached()) {
                    PrefsUtil.showToast(ImageSelectedAdapter.this.videoActivity, "At least 3 images require \nif you want to remove this images than add more images.");
                }
                // The full refresh also hides or shows the remove buttons on every row when the
                // minimum state changes.
                ImageSelectedAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public SelectedImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.video_grid_selected_item, parent, false);
        SelectedImageHolder holder = new SelectedImageHolder(root);
        if (getItemViewType(viewType) == 1) {
            root.setVisibility(View.INVISIBLE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public void setItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With exactCount false, 5 selected images give 25 rows: positions 0 to 4 are images and
        // positions 5 to 24 are empty slots.
        int size = this.app.getSelectedImages().size();
        if (this.exactCount) {
            return size;
        }
        // 20 extra empty slots are shown after the selected images.
        return size + 20;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // 1 marks an empty slot past the selected images.
        return (this.exactCount || position < this.app.getSelectedImages().size()) ? 0 : 1;
    }
}
