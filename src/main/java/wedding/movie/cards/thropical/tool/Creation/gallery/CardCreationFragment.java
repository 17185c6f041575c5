/*
 * Lists the card images saved in a "Wedding Card Maker" folder as a three-column grid, newest
 * first, and lets the user preview, share, set as wallpaper or delete each one. onCreateView fills
 * the items list through loadImageFiles, wraps it in a CakeAdapter and registers a click listener
 * that builds a preview dialog for the tapped position. Deleting goes through a second,
 * non-cancelable confirmation dialog; Yes removes the file, reloads items and sets the adapter on
 * the grid again. Each dialog field holds only the latest dialog of its kind, since one still
 * showing is dismissed before it is replaced.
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import wedding.movie.cards.thropical.tool.Common.FileItem;
import wedding.movie.cards.thropical.tool.Creation.adapter.CakeAdapter;
import wedding.movie.cards.thropical.tool.R;

public class CardCreationFragment extends Fragment {

    RecyclerView recyclerView;
    CakeAdapter adapter;
    /**
     * The preview dialog for the last tapped image; its buttons' handlers act on this field.
     */
    Dialog previewDialog;
    ImageView backButton, mainImage, deleteButton, shareButton, wallpaperButton;
    /**
     * Backing list shared with the adapter and refilled in place by loadImageFiles, so a click
     * position indexes the entries on screen.
     */
    ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Folder being listed; set again on every loadImageFiles call.
     */
    File saveDir;
    Dialog deleteDialog;

    public CardCreationFragment() {
    }

    /**
     * Rebuilds items from the card folder, creating it first if needed; an empty folder gives an
     * empty grid.
     */
    private void loadImageFiles() {
        final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The first choice is a folder inside the public Pictures directory.
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
        if (!saveDir.exists()) {
            if (!saveDir.mkdirs()) {
                // If that folder cannot be created, the same folder name directly under the
                // storage root is used instead; its mkdirs result is not checked.
                saveDir = new File(rootPath, "Wedding Card Maker");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
            }
        }

        // A null result from listFiles skips the block below, leaving items unchanged.
        File[] files = saveDir.listFiles();
        ArrayList<File> sortedFiles = new ArrayList<>();

        if (files != null) {
            for (File file : files) {
                sortedFiles.add(file);
            }
            Collections.sort(sortedFiles, new Comparator<File>() {
                public int compare(File first, File second) {
                    // Worked example: comparing a file modified at 50 with one modified at 80
                    // returns 1, so the file from 80 comes first.
                    return first.lastModified() < second.lastModified() ? 1 : first.lastModified() == second.lastModified() ? 0 : -1;
                }
            });
            // Sort files by last modified date (newest first, oldest last)

            items.clear();

            for (int i = 0; i < sortedFiles.size(); i++) {
                FileItem fileItem = new FileItem();
                fileItem.setPath(sortedFiles.get(i).getAbsolutePath());
                // Position matches the index in both the sorted files and items.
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
        View view = inflater.inflate(R.layout.fragment_card, container, false);

        // Items must be filled before the adapter is built from them.
        loadImageFiles();

        recyclerView = view.findViewById(R.id.card_creation_recyclerview);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new CakeAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new CakeAdapter.OnCakeClickListener() {
            @Override
            public void onItemClick(int position) {
                // The path is captured once as final, so all preview buttons act on the file
                // tapped even after items is reloaded.
                final String imagePath = items.get(position).getPath();
                try {
                    // Closing any open preview keeps only one on screen before the field is
                    // replaced.
                    if (previewDialog != null && previewDialog.isShowing()) {
                        previewDialog.dismiss();
                    }
                    previewDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                    previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    previewDialog.setContentView(R.layout.show_imageview_dialog);
                    previewDialog.show();
                    backButton = previewDialog.findViewById(R.id.imgBack);
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            previewDialog.dismiss();
                        }
                    });

                    mainImage = previewDialog.findViewById(R.id.mainimg);
                    // Glide loads the file at this path into the preview image.
                    Glide.with(getActivity()).load(imagePath).into(mainImage);

                    shareButton = previewDialog.findViewById(R.id.imgshare);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the path and the app name to the shared share helper.
                            PrefsUtil.shareImage(getActivity(), imagePath, getString(R.string.app_name));
                        }
                    });

                    wallpaperButton = previewDialog.findViewById(R.id.imgsetwallpaper);
                    wallpaperButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing or unreadable file yields a null bitmap, which leads to
                            // the error toast like an IOException from setBitmap.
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
                                // Only Yes or No can close this dialog; back presses and outside
                                // touches are ignored.
                                deleteDialog.setCancelable(false);
                                deleteDialog.setContentView(R.layout.wc_item_delete_dialog);
                                // Fully transparent background, so only the layout's own content
                                // is drawn.
                                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                                TextView text_yes = deleteDialog.findViewById(R.id.tvYes);
                                TextView text_no = deleteDialog.findViewById(R.id.tvNo);

                                deleteDialog.show();

                                text_yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A null or empty path skips deletion and leaves the
                                        // preview open; the confirmation still closes below.
                                        if (imagePath != null && imagePath.length() > 0) {
                                            File fdelete = new File(imagePath);
                                            if (fdelete.exists()) {
                                                // When delete fails, no toast appears, yet the list
                                                // is still reloaded.
                                                if (fdelete.delete()) {
                                                    PrefsUtil.showToast(getActivity(), " deleted from download folder");
                                                }
                                            } else {
                                                PrefsUtil.showToast(getActivity(), " file not exist to delete from download folder");
                                            }
                                            // Reloads items from disk and sets the adapter again
                                            // so the grid reflects the folder, then closes the
                                            // preview of the removed file.
                                            adapter.notifyDataSetChanged();
                                            loadImageFiles();
                                            recyclerView.setAdapter(adapter);
                                            previewDialog.dismiss();
                                        }
                                        // Reached on both branches, so Yes always closes the
                                        // confirmation.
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
                    // Exceptions while building the preview are only printed, which can leave a
                    // dialog shown without all of its handlers.
                    e.printStackTrace();
                }
            }

        });
        return view;
    }
}
