/*
 * Offers a list of overlay frames for the edited video, starting with a "none" row, and applies
 * the tapped frame through Video_EditVideoActivity.setFrameImage. Each row's check box reflects
 * the frame MyApplication reports. selectedFrame remembers the last tapped row, so only that row
 * and the new one are redrawn. For a real frame, the drawable is also scaled to
 * MyApplication.videoWidth by videoHeight and saved as a PNG to FileUtils.frameFile. The
 * constructor clears the frame with -1 before any row is shown.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.FileOutputStream;

import wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.Video_EditVideoActivity;
import wedding.movie.cards.thropical.tool.MovieMaker.util.BitmapUtils;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private MyApplication app;
    private Video_EditVideoActivity activity;
    private LayoutInflater inflater;
    /**
     * Index 0 holds -1, the no-frame marker, and every other index holds the drawable id shown and
     * saved for that row; the row count is this array's length.
     */
    private int[] frameResIds = {-1, R.drawable.frm6, R.drawable.frm11, R.drawable.frm12, R.drawable.frm13, R.drawable.frm14, R.drawable.frm15, R.drawable.frm16, R.drawable.frm20, R.drawable.frm25};
    /**
     * Starts at 0, the no-frame row, matching setFrameImage(-1) in the constructor.
     */
    int selectedFrame;

    public class FrameHolder extends RecyclerView.ViewHolder {
        CheckBox selectionBox;
        private View clickableArea;
        private ImageView thumbnail;
        private View rootView;

        public FrameHolder(View rootView2) {
            super(rootView2);
            this.selectionBox = (CheckBox) rootView2.findViewById(R.id.cb_Selection);
            this.thumbnail = (ImageView) rootView2.findViewById(R.id.iv_Thubm);
            this.clickableArea = rootView2.findViewById(R.id.clickableView);
            this.rootView = rootView2;
        }
    }

    public FrameAdapter(Video_EditVideoActivity activity) {
        this.app = MyApplication.getInstance();
        this.activity = activity;
        // Starts with no frame, so the activity's state matches row 0, the initial selectedFrame.
        activity.setFrameImage(-1);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, final int position) {
        final int frameRes = this.frameResIds[position];
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        // Row 0 has no drawable of its own (-1), so a placeholder image is loaded in its place.
        Glide.with(this.app).load(position == 0 ? R.drawable.none : frameRes).into(holder.thumbnail);
        // Checked state comes from the frame MyApplication keeps, not from selectedFrame.
        holder.selectionBox.setChecked(frameRes == this.app.getFrame());
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the frame that is already in use does nothing.
                if (frameRes != FrameAdapter.this.app.getFrame()) {
                    FrameAdapter.this.activity.setFrameImage(frameRes);
                   if (frameRes != -1) {
                       // Redraws only the old and new rows; for example, moving from row 0 to row
                       // 3 rebinds rows 0 and 3 and sets selectedFrame to 3.
                       FrameAdapter.this.notifyItemChanged(FrameAdapter.this.selectedFrame);
                        FrameAdapter.this.notifyItemChanged(position);
                        FrameAdapter.this.selectedFrame = position;
                       // The frame file is prepared before the bitmap is written into it.
                       FileUtils.prepareFile(FileUtils.frameFile);
                        // Store the frame scaled to the video size as a PNG.
                        try {
                            // Decodes the full drawable, then scales it to the current video
                            // dimensions so the saved overlay matches the output size.
                            Bitmap frameBitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(FrameAdapter.this.activity.getResources(), frameRes), MyApplication.videoWidth, MyApplication.videoHeight);
                            FileOutputStream outputStream = new FileOutputStream(FileUtils.frameFile);
                            // PNG is lossless and keeps transparency, so the quality argument of
                            // 100 has no effect on it.
                            frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                           outputStream.close();
                           // The bitmap is not needed once it is written, so its pixel memory is
                           // released right away.
                           frameBitmap.recycle();
                            System.gc();
                        } catch (Exception e) {
                        }
                    } else {
                        // Choosing the "none" row only moves the selection between rows and writes
                        // no file.
                        FrameAdapter.this.notifyItemChanged(FrameAdapter.this.selectedFrame);
                        FrameAdapter.this.notifyItemChanged(position);
                        FrameAdapter.this.selectedFrame = position;
                    }
                }
            }
        });
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(this.inflater.inflate(R.layout.video_frame_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.frameResIds.length;
    }
}
