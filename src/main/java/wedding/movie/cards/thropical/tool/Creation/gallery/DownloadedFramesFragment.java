/*
 * Shows the files in the app's folder on external storage as a three-column grid, newest first,
 * and lets the user preview, share, set as wallpaper or delete any of them. loadFiles fills the
 * shared items list, and onCreateView hands that list to the adapter. A tap on a cell reads the
 * path from that list by index and opens a preview dialog whose buttons all act on that path.
 * Delete opens a second confirmation dialog, and a confirmed delete reloads the list from disk.
 * Any preview or delete dialog still showing is dismissed before a new one replaces it.
 */
package wedding.movie.cards.thropical.tool.Creation.gallery;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lib.core.base.common.shared.tools.util.PrefsUtil;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.Common.FileItem;
import wedding.movie.cards.thropical.tool.Creation.adapter.FrameAdapter;
import wedding.movie.cards.thropical.tool.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DownloadedFramesFragment  extends Fragment {
    /**
     * loadFiles clears and refills this same list object rather than assigning a new one, and the
     * adapter is given this object in onCreateView.
     */
    ArrayList<FileItem> items = new ArrayList<>();
    RecyclerView recyclerView;
    FrameAdapter adapter;
    /**
     * Reassigned on every loadFiles call to the folder that was listed.
     */
    File saveDir;
    ImageView backButton,mainImage,shareButton,wallpaperButton,deleteButton;
    /**
     * Kept as fields so a dialog still showing can be found and dismissed before the next one is
     * created.
     */
    Dialog previewDialog,deleteDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_frame, viewGroup, false);
        // Runs before the adapter is built, so the adapter starts with the files already listed.
        loadFiles();
        this.recyclerView = view.findViewById(R.id.frame_creation_recyclerview);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        this.adapter = new FrameAdapter(this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new FrameAdapter.OnFrameClickListener() {


            @Override
            public void onItemClick(int i) {
                // Read once into a final local, so every button handler of this dialog acts on the
                // tapped file even after items is reloaded.
                final String path = items.get(i).getPath();
                try {
                    // Closes an earlier preview so that only the one held in previewDialog remains
                    // open.
                    if (previewDialog != null && previewDialog.isShowing()) {
                        previewDialog.dismiss();
                    }
                    previewDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                    // The no-title feature must be requested before setContentView.
                    previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    previewDialog.setContentView(R.layout.show_imageview_dialog);
                    previewDialog.show();

                    backButton=(ImageView)previewDialog.findViewById(R.id.imgBack);
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            previewDialog.dismiss();
                        }
                    });

                    mainImage=(ImageView)previewDialog.findViewById(R.id.mainimg);
                    // Glide fills the view from the file path after the dialog is already shown.
                    Glide.with(getActivity()).load(path).into(mainImage);


                    shareButton=(ImageView)previewDialog.findViewById(R.id.imgshare);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PrefsUtil.shareImage(getActivity(), path, getString(R.string.app_name));
                        }
                    });


                    wallpaperButton=(ImageView)previewDialog.findViewById(R.id.imgsetwallpaper);
                    wallpaperButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // decodeFile yields null for a file it cannot decode, and the next
                            // check turns that into an IOException so the catch below reports it.
                            Bitmap bitmap= BitmapFactory.decodeFile(path);
                            WallpaperManager wallpaperManager=WallpaperManager.getInstance(getContext());
                            try
                            {
                                if (bitmap == null) throw new IOException("Not an image: " + path);
                                wallpaperManager.setBitmap(bitmap);
                                PrefsUtil.showToast(getContext(), "Wallpaper set!");
                            }
                            catch (IOException e)
                            {
                                // A file that is no image, or an IOException from setBitmap, is
                                // reported here.
                                PrefsUtil.showToast(getContext(),"Error");
                            }
                        }
                    });

                    deleteButton=(ImageView)previewDialog.findViewById(R.id.imgdelete);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // Same rule as for the preview dialog: an open confirmation is
                                // closed before a new one is made.
                                if (deleteDialog != null && deleteDialog.isShowing()) {
                                    deleteDialog.dismiss();
                                }

                                deleteDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Back presses and outside taps do not close this dialog, so it
                                // ends only through the Yes or No buttons.
                                deleteDialog.setCancelable(false);
                                deleteDialog.setContentView(R.layout.wc_item_delete_dialog);
                                // A fully transparent window background, so only the layout's own
                                // drawing is visible around the buttons.
                                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

                                TextView yesbutton = (TextView) deleteDialog.findViewById(R.id.tvYes);
                                TextView nobutton = (TextView) deleteDialog.findViewById(R.id.tvNo);
                                deleteDialog.show();

                                yesbutton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // With a null or empty path nothing is deleted and the
                                        // preview stays open; only the confirmation closes.
                                        if (path != null && path.length() > 0) {
                                            File file = new File(path);
                                            if (file.exists()) {
                                                // When delete returns false no toast appears, but
                                                // the list is still reloaded and the preview closed.
                                                if (file.delete()) {
                                                    PrefsUtil.showToast(getActivity(), " deleted from download folder");
                                                }
                                            } else {
                                                PrefsUtil.showToast(getActivity(), " file not exist to delete from download folder");
                                            }
                                            adapter.notifyDataSetChanged();
                                            // Reloading from disk drops the deleted file from
                                            // items, and the adapter is then set on the grid again
                                            // once items holds the new entries.
                                            loadFiles();
                                            recyclerView.setAdapter(adapter);
                                            previewDialog.dismiss();
                                        }
                                        deleteDialog.dismiss();
                                    }
                                });


                                nobutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception while building the confirmation is only printed,
                                // and the preview stays as it was.
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return view;
    }


    /**
     * Finds or creates the save folder, then rebuilds items from its entries sorted by
     * modification time, newest first.
     */
    private void loadFiles()
    {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConstants.FOLDER_NAME);
        if (!this.saveDir.exists()) {
            // If the first mkdirs fails, the folder is rebuilt with the two-argument File
            // constructor and created once more; the result of that second attempt is not used.
            if (!this.saveDir.mkdirs()) {
                this.saveDir = new File(rootPath, AppConstants.FOLDER_NAME);
                if (!this.saveDir.exists()) {
                    this.saveDir.mkdirs();
                }
            }
        }
        // listFiles returns null when the folder is missing or cannot be read, and in that case
        // items is not cleared and keeps its previous entries.
        File[] files = this.saveDir.listFiles();
        ArrayList<File> sortedFiles = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                sortedFiles.add(file);
            }
            // newest files first
            Collections.sort(sortedFiles, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Descending order: with first at 100 and second at 200, the result is 1, so
                    // the older first sorts after second. Equal times give 0, and because
                    // Collections.sort is stable, ties keep their listing order.
                    return first.lastModified() < second.lastModified() ? 1 : first.lastModified() == second.lastModified() ? 0 : -1;
                }
            });
            this.items.clear();
            for (int i = 0; i < sortedFiles.size(); i++) {
                FileItem fileItem = new FileItem();
                fileItem.setPath(sortedFiles.get(i).getAbsolutePath());
                // The position is the index in the sorted list, so the newest file gets 0.
                fileItem.setPosition(i);
                this.items.add(fileItem);
            }
        }
    }
}
