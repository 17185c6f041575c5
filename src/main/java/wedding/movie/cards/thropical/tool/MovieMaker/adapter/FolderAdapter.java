/*
 * Lists the media folders known to MyApplication, sorted by name ignoring case. Each folder is
 * shown with its first image and a check box that is ticked for the folder MyApplication holds as
 * selected. The selection lives in MyApplication, not in the adapter: the constructor selects the
 * first sorted folder, a tap selects the tapped folder, and every rebind reads the selection back
 * to tick the boxes. An optional ItemClickListener receives the tapped folder's first MediaItem.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    private MyApplication app;
    private ArrayList<String> folderNames;
    RequestManager imageLoader;
    private LayoutInflater inflater;
    private ItemClickListener<Object> listener;

    public class FolderHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private View clickableArea;
        ImageView thumbnail;
        TextView nameText;
        View rootView;

        public FolderHolder(View rootView2) {
            super(rootView2);
            this.rootView = rootView2;
            this.checkBox = (CheckBox) rootView2.findViewById(R.id.cbSelect);
            this.thumbnail = (ImageView) rootView2.findViewById(R.id.imageView_single);
            this.nameText = (TextView) rootView2.findViewById(R.id.textView1);
            this.clickableArea = rootView2.findViewById(R.id.clickableView);
        }
    }

    public FolderAdapter(Context context) {
        this.app = MyApplication.getInstance();
        // The map keys are copied once, so folders added to MyApplication later do not appear in
        // this adapter.
        this.folderNames = new ArrayList<>(this.app.getAllFolders().keySet());
        this.imageLoader = Glide.with(context);
        // Case-insensitive sort keeps "beach", "Camera", "DCIM" in that order, where a plain
        // compareTo would put "beach" last.
        Collections.sort(this.folderNames, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        // Needs at least one folder; an empty folder map makes get(0) throw
        // IndexOutOfBoundsException.
        this.app.setSelectedFolder(this.folderNames.get(0));
        this.inflater = LayoutInflater.from(context);
    }

    public String getFolderName(int position) {
        return this.folderNames.get(position);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, final int position) {
        final String folderName = getFolderName(position);
        // The first image stands for the whole folder and supplies both the label and the
        // thumbnail, so each listed folder must hold at least one image.
        final MediaItem item = this.app.getImagesOfFolder(folderName).get(0);
        // The selected state lets a TextView with marquee ellipsizing scroll its text.
        holder.nameText.setSelected(true);
        holder.nameText.setText(item.folderName);
        this.imageLoader.load(item.path).into(holder.thumbnail);
        holder.checkBox.setChecked(folderName.equals(this.app.getSelectedFolder()));
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderAdapter.this.app.setSelectedFolder(folderName);
                if (FolderAdapter.this.listener != null) {
                    FolderAdapter.this.listener.onItemClick(view, item);
                }
                // A full refresh is needed because both the newly ticked row and the previously
                // ticked row change.
                FolderAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(this.inflater.inflate(R.layout.video_folder_items, parent, false));
    }

    public void setItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.folderNames.size();
    }
}
