/*
 * Drives the drag-sortable list of selected photos in the editing screen. It reads and changes
 * MyApplication's selected-image list directly and keeps no copy of its own. Drags reorder that
 * list through moveItem, and the remove button deletes from it and tells an optional listener. The
 * edit button opens Video_Activity_PicEdit for one photo with request code 100, so the hosting
 * Activity receives the result in onActivityResult. Because rows can move after binding, the click
 * handlers read holder.getAdapterPosition() instead of the bound position.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import wedding.movie.cards.thropical.tool.MovieMaker.Video_dragrecyclerview.DragRecyclerViewAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.Video_Activity_PicEdit;
import wedding.movie.cards.thropical.tool.MovieMaker.helper.EditConstants;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class ImageEditAdapter extends DragRecyclerViewAdapter {
    private MyApplication app = MyApplication.getInstance();
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener<Object> itemClickListener;

    public class ImageEditHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView thumbnail;
        private RelativeLayout removeButton;
        private RelativeLayout editButton;
        public ImageEditHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.thumbnail = (ImageView) rootView.findViewById(R.id.edt_img_view);
            this.removeButton = (RelativeLayout) rootView.findViewById(R.id.edt_img_Remove);
            this.editButton = (RelativeLayout) rootView.findViewById(R.id.edt_img_edit);
        }
    }

    /**
     * The context must be an Activity, because the edit button casts it to start the editor for a
     * result.
     */
    public ImageEditAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A position past the end of the list yields a new, empty MediaItem rather than an exception.
     */
    public MediaItem getImage(int position) {
        ArrayList<MediaItem> list = this.app.getSelectedImages();
        if (list.size() <= position) {
            return new MediaItem();
        }
        return list.get(position);
    }

    /**
     * The listener is called after a photo is removed.
     */
    public void setItemClickListener(ItemClickListener<Object> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Shifts, as the list shows it: moving 0 to 2 puts the first item last and 1, 2 before it.
     */
    public synchronized void moveItem(int oldPosition, int newPosition) {
        this.app.getSelectedImages().add(newPosition, this.app.getSelectedImages().remove(oldPosition));
        // Notifying a move after the list change lets the RecyclerView animate just that row
        // rather than rebinding everything.
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so images added or removed elsewhere appear after the
        // next notify.
        return this.app.getSelectedImages().size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageEditHolder realHolder = (ImageEditHolder) holder;
        final MediaItem item = getImage(position);
        // Loads the photo from its path with Glide, with a half-size thumbnail request and all
        // disk caching set before the image goes into the view.
        RequestBuilder<Drawable> imageRequest = Glide.with(this.context).load(item.path);
        imageRequest.thumbnail(0.5f);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(realHolder.thumbnail);
        realHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position at tap time, which a drag may have changed since binding.
                ImageEditAdapter.this.app.removeSelectedImage(holder.getAdapterPosition());
                // A full refresh is used because every row after the removed one shifts up by one.
                ImageEditAdapter.this.notifyDataSetChanged();
                if (ImageEditAdapter.this.itemClickListener != null) {
                    // The listener receives the MediaItem captured when this row was bound.
                    ImageEditAdapter.this.itemClickListener.onItemClick(view, item);
                }
            }
        });
        realHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editIntent = new Intent(ImageEditAdapter.this.context, Video_Activity_PicEdit.class);
                // Both extras use the adapter position at tap time, so a photo dragged since
                // binding is still the one sent to the editor.
                editIntent.putExtra(EditConstants.imagePathKey, ImageEditAdapter.this.getImage(holder.getAdapterPosition()).getPath());
                editIntent.putExtra("position", holder.getAdapterPosition());
                ((Activity) ImageEditAdapter.this.context).startActivityForResult(editIntent, 100);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageEditHolder(this.inflater.inflate(R.layout.video_edt_img_adapter, parent, false));
    }
}
