/*
 * Shows the images saved in a cake folder on external storage as a three-column grid, newest
 * first, and lets the user preview, share, set as wallpaper or delete each one. onCreateView calls
 * loadImageFiles to fill the items list, hands that list to a CreationAdapter and registers a
 * click listener that opens a preview dialog for the tapped position. The preview's delete button
 * opens a second, non-cancelable confirmation dialog; confirming deletes the file, reloads items
 * and sets the adapter on the grid again. Each dialog field holds only the latest dialog of its
 * kind, because one still showing is dismissed before a new one is built.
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
import android.util.Log;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.Common.FileItem;
import wedding.movie.cards.thropical.tool.Creation.adapter.CreationAdapter;
import wedding.movie.cards.thropical.tool.R;

public class CakeCreationFragment extends Fragment {

    RecyclerView recyclerView;
    CreationAdapter adapter;
    /**
     * The preview dialog for the last tapped image; the back, share, wallpaper and delete handlers
     * all act on this field.
     */
    Dialog previewDialog;
    ImageView  backButton, mainImage, deleteButton, shareButton, wallpaperButton;
    /**
     * Backing list for the grid, given to the adapter and refilled in place by loadImageFiles, so
     * a click position indexes the same entries that are drawn.
     */
    ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Folder the images are listed from; it is worked out again on every loadImageFiles call.
     */
    File  saveDir;
    Dialog     deleteDialog;

    public CakeCreationFragment() {
    }
    /**
     * Rebuilds items from the files in the cake folder, creating the folder first if it is absent,
     * so an empty folder gives an empty grid.
     */
    private void loadImageFiles() {
        final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+ AppConstants.CAKE_FOLDER_NAME);
        if (!saveDir.exists()) {
            // If mkdirs fails, the folder is built again from rootPath and the folder name and
            // creation is retried; that second result is not checked, so listFiles below may
            // return null.
            if (!saveDir.mkdirs()) {
                saveDir = new File(rootPath, AppConstants.CAKE_FOLDER_NAME);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
            }
        }

        // When listFiles returns null, the whole block is skipped and items keeps whatever it held
        // before.
        File[] files = saveDir.listFiles();
        ArrayList<File> sortedFiles = new ArrayList<>();

        if (files != null) {
            for (File file : files) {
                sortedFiles.add(file);
            }
            Collections.sort(sortedFiles, new Comparator<File>() {
                public int compare(File first, File second) {
                    // Worked example: a file modified at 100 compared with one modified at 200
                    // returns 1, so the file from 200 is placed first.
                    return first.lastModified() < second.lastModified() ? 1 : first.lastModified() == second.lastModified() ? 0 : -1;
                }
            });
            // Sort files by last modified date (newest first, oldest last)

            items.clear();

            for (int i = 0; i < sortedFiles.size(); i++) {
                FileItem fileItem = new FileItem();
                fileItem.setPath(sortedFiles.get(i).getAbsolutePath());
                // The stored position equals the file's index in the sorted order, which is also
                // its index in items.
                fileItem.setPosition(i);
                items.add(fileItem);
            }
        }

        // Add each loaded image file to the items list

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cake, container, false);

        // Items must be loaded before the adapter is created, because the adapter is built from
        // this list.
        loadImageFiles();
        // Logs the loaded count at ASSERT priority, the highest log level.
        Log.println(Log.ASSERT, "creation", items.size()+" on createView cake fragment");
        recyclerView = view.findViewById(R.id.cake_creation_recyclerview);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new CreationAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new CreationAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(int position) {
                // The path is read once and captured as final, so every button in this preview
                // acts on the file tapped, even if items is reloaded later.
                final String imagePath = items.get(position).getPath();
                try {
                    // Dismissing an open preview keeps at most one on screen before the field is
                    // overwritten.
                    if (previewDialog != null && previewDialog.isShowing()) {
                        previewDialog.dismiss();
                    }
                    previewDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                    previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    previewDialog.setContentView(R.layout.show_cakeimageview_dialog);
                    previewDialog.show();
                    backButton = previewDialog.findViewById(R.id.imgBack);
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            previewDialog.dismiss();
                        }
                    });

                    mainImage = previewDialog.findViewById(R.id.mainimg);
                    // Glide loads the file at this path into the preview image view.
                    Glide.with(getActivity()).load(imagePath).into(mainImage);

                    shareButton = previewDialog.findViewById(R.id.imgshare);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the image path and the app name to the shared share helper.
                            PrefsUtil.shareImage(getActivity(), imagePath, getString(R.string.app_name));
                        }
                    });

                    wallpaperButton = previewDialog.findViewById(R.id.imgsetwallpaper);
                    wallpaperButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // decodeFile returns null if the file is gone or undecodable, which
                            // is reported like an IOException from setBitmap.
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
                            try {
                                if (bitmap == null) throw new IOException("Not an image: " + imagePath);
                                wallpaperManager.setBitmap(bitmap);
                                PrefsUtil.showToast(getContext(), "Wallpaper set!");
                            } catch (IOException e) {
                                PrefsUtil.showToast(getContext(), "Error");
                            }
                        }
                    });

                    deleteButton = previewDialog.findViewById(R.id.imgdelete);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (deleteDialog != null && deleteDialog.isShowing()) {
                                    deleteDialog.dismiss();
                                }
                                deleteDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Back presses and outside touches do not close this dialog; only
                                // Yes or No does.
                                deleteDialog.setCancelable(false);
                                deleteDialog.setContentView(R.layout.wc_item_delete_dialog);
                                // The colour string is fully transparent ARGB, so only the
                                // layout's own drawing shows around its content.
                                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                                TextView text_yes = deleteDialog.findViewById(R.id.tvYes);
                                TextView text_no = deleteDialog.findViewById(R.id.tvNo);

                                deleteDialog.show();

                                text_yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // With a null or empty path, nothing is deleted and the
                                        // preview stays open; only the confirmation dialog closes.
                                        if (imagePath != null && imagePath.length() > 0) {
                                            File fdelete = new File(imagePath);
                                            if (fdelete.exists()) {
                                                // A failed delete shows no toast, but the list is
                                                // still reloaded below.
                                                if (fdelete.delete()) {
                                                    PrefsUtil.showToast(getActivity(), " deleted from download folder");
                                                }
                                            } else {
                                                PrefsUtil.showToast(getActivity(), " file not exist to delete from download folder");
                                            }
                                            // Reloads items from disk and sets the adapter again
                                            // so the grid shows the folder's current files, then
                                            // closes the preview of the removed image.
                                            adapter.notifyDataSetChanged();
                                            loadImageFiles();
                                            recyclerView.setAdapter(adapter);
                                            previewDialog.dismiss();
                                        }
                                        // Runs on both branches, so the confirmation dialog always
                                        // closes after Yes.
                                        deleteDialog.dismiss();
                                    }
                                });

                                text_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteDialog.dismiss();
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    // Any exception while building the preview is printed and the click is
                    // otherwise ignored, which can leave a dialog partly set up.
                    e.printStackTrace();
                }
            }

        });
        return view;
    }
}
