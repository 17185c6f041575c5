/*
 * Reads the video folder once when the view is created, sorts its files by last-modified time with
 * the newest first, keeps the .mp4 files as absolute paths, and shows them in a three-column grid.
 * The position of a tapped grid item indexes that same path list, and the chosen path is passed to
 * the share screen as EXTRA_TEXT.
 */
package wedding.movie.cards.thropical.tool.Creation.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import wedding.movie.cards.thropical.tool.Creation.adapter.VideoAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.Video_ShareActivity;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;

/**
 * Lists the saved movies, newest first; a tap plays one on the video share screen.
 */
public class VideoCreationFragment extends Fragment {

    /**
     * Paths in grid order; the adapter's positions index into this list.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // grid empty.
        File[] files = FileUtils.videoDir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File first, File second) {
                    // The arguments are swapped so larger timestamps come first; Long.compare
                    // avoids the overflow that subtracting two longs could cause.
                    return Long.compare(second.lastModified(), first.lastModified());
                }
            });
            for (File file : files) {
                // Sorting happens before filtering, so the kept paths are already newest first.
                // The suffix check is case sensitive, so names ending in .MP4 are left out.
                if (file.getName().endsWith(".mp4")) {
                    this.paths.add(file.getAbsolutePath());
                }
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.video_creation_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        VideoAdapter adapter = new VideoAdapter(getContext(), this.paths, new ArrayList<String>());
        adapter.setListener(new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), Video_ShareActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, VideoCreationFragment.this.paths.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
