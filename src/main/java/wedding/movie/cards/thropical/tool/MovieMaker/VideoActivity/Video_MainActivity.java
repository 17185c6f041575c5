/*
 * Shows three linked lists over selection state held in the application object: a horizontal strip
 * of folders, a grid of images, and a horizontal strip of the images picked so far. Tapping a
 * folder only refreshes the grid, which reads the images of whatever folder the application
 * reports as selected each time it counts or binds items. Tapping an image adds it to the
 * application's selection and refreshes the picked strip. Done requires at least three picked
 * images, then either returns to the caller or opens the arrange screen, depending on whether the
 * screen was opened with extra_from_preview.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lib.core.base.common.shared.tools.util.PrefsUtil;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.FolderAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ImageSelectedAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ItemClickListener;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/**
 * Picks the photos of the movie: the folders, the photos of the chosen folder, and the strip of
 * the photos chosen so far.
 */
public class Video_MainActivity extends AppCompatActivity {
    /** Set while photos are added to a movie being edited; then at least 3 must stay. */
    public static boolean isEditMode = false;
    /**
     * The folders, the selected folder and the picked images are read from and written to this
     * object rather than kept in the activity.
     */
    private MyApplication app;
    /**
     * True when the screen was opened with the extra_from_preview extra; it decides whether Done
     * returns a result or opens the arrange screen.
     */
    private boolean fromPreview;
    private ImageAdapter imageAdapter;
    private ImageSelectedAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_main);
        this.app = MyApplication.getInstance();
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        // The static flag mirrors this screen's mode, so it goes back to false whenever the screen
        // opens without the extra.
        isEditMode = this.fromPreview;
        // With no folders there is nothing to pick, so finish and return stop before any list is
        // built.
        if (this.app.getAllFolders().isEmpty()) {
            PrefsUtil.showToast(this, "No photos found");
            finish();
            return;
        }
        RecyclerView folderList = findViewById(R.id.rv_folders);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FolderAdapter folderAdapter = new FolderAdapter(this);
        folderAdapter.setItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object object) {
                Video_MainActivity.this.imageAdapter.notifyDataSetChanged();
            }
        });
        folderList.setAdapter(folderAdapter);

        RecyclerView imageList = findViewById(R.id.rv_images);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        this.imageAdapter = new ImageAdapter();
        imageList.setAdapter(this.imageAdapter);

        RecyclerView selectedList = findViewById(R.id.rv_selected);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.selectedAdapter = new ImageSelectedAdapter(this);
        this.selectedAdapter.exactCount = true;
        selectedList.setAdapter(this.selectedAdapter);

        findViewById(R.id.main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.main_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        // The count comes from the application object, so images picked on an earlier visit also
        // count.
        if (this.app.countImages() < 3) {
            PrefsUtil.showToast(this, "Select at least 3 photos");
        } else if (this.fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            // This screen is not finished here, so pressing back on the arrange screen returns
            // here.
            startActivity(new Intent(this, Video_ArrangeImageActivity.class));
        }
    }

    /** The photos of the selected folder; a tap adds one to the selection. */
    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<MediaItem> getImages() {
            // The images are looked up on every call, so after a folder change
            // notifyDataSetChanged alone is enough to show the new folder's images.
            return Video_MainActivity.this.app.getImagesOfFolder(Video_MainActivity.this.app.getSelectedFolder());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_image_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MediaItem item = getImages().get(position);
            // The root of the item layout must be an ImageView, or this cast fails.
            Glide.with(Video_MainActivity.this).load(item.path).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding the image and refreshing the strip happen together, so the new pick
                    // shows in the strip at once.
                    Video_MainActivity.this.app.addSelectedImage(item);
                    Video_MainActivity.this.selectedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return getImages().size();
        }
    }
}
