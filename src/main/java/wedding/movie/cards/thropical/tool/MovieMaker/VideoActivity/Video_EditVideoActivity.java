/*
 * Previews a photo slideshow and exports it as a video: image paths collected in the shared
 * application object's imagePaths list are shown one per tick, while a looping MediaPlayer plays
 * the soundtrack. PlaybackController reposts itself on a Handler every speed × 50 ms, and each
 * tick calls showNextFrame, which loads the next path with Glide, advances frameIndex and the seek
 * bar, and refreshes the time labels. The seek bar spans (selected images − 1) × 30 frames, and
 * its secondary progress follows how many paths imagePaths holds so far. The edit buttons open
 * other screens for a result, and those results restart ImageService and rewind the timeline.
 * Saving writes the overlay bitmap to a PNG, waits until every frame is listed, then starts
 * VideoService, whose progress callback finally opens the share screen.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib.core.base.common.shared.tools.util.PrefsUtil;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.MovieMaker.theme.ThemeInfo;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.FrameAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ImageEditAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ItemClickListener;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ThemeAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ThemeDurationAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.model.AudioTrack;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.MovieMaker.services.ImageService;
import wedding.movie.cards.thropical.tool.MovieMaker.services.VideoService;
import wedding.movie.cards.thropical.tool.MovieMaker.util.BitmapUtils;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.MovieMaker.util.ProgressCallback;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class Video_EditVideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static view references assigned in onCreate; being static, they point at the views of the
     * most recently created instance.
     */
    public static ImageView setDurationButton;
    static ImageView chooseMusicButton;
    static ImageView addImageButton;
    static ImageView frameButton;
    static ImageView themeButton;
    static ImageView arrangeButton;
    static ImageView stickerButton;
    /**
     * Holds stickerMode or textMode. onCreate sets stickerMode, result 1026 sets textMode, and
     * saveStickerBitmap picks the overlay scaling from it.
     */
    public static String currentMode;
    public static String stickerMode = "Sticker";
    public static String textMode = "Text";
    /**
     * Static setter used by the duration list listener; speed is the number of seconds each
     * selected image spans on the time labels.
     */
    static void setSpeed(Video_EditVideoActivity videoEdit, float speed) {
        videoEdit.speed = speed;
    }
    private ImageEditAdapter selectedImagesAdapter;
    private ImageView saveVideoButton;
    private MediaPlayer mediaPlayer;
    private LinearLayout frameLayout;
    /**
     * True once the dialog has swapped the overlay for the transparent bitmap. It picks the
     * dialog's button label and which branch that button runs.
     */
    boolean watermarkRemoved;
    private ImageView previewImage;
    private TextView timeText;
    private TextView endTimeText;
    private RecyclerView selectedImagesRecycler;
    private RecyclerView themesRecycler;
    /**
     * Snapshot of app.getSelectedItems(), refreshed after results 102 and 103. Its size sets the
     * seek bar maximum and the end time label.
     */
    private ArrayList<MediaItem> selectedItems;
    private RequestManager imageLoader;
    /**
     * Also sets the tick delay: Math.round(speed × 50) ms, so 2.0 gives 100 ms between frames.
     * onCreate replaces the default with app.getSpeed().
     */
    private float speed;
    private View loaderView;
    private ImageView backButton;
    private ImageView playPauseButton;
    private Handler handler;
    private PlaybackController playbackController;
    private LinearLayout editButtonsLayout;
    private SeekBar seekBar;
    private LinearLayout themeLayout;
    private ThemeAdapter themeAdapter;
    private RecyclerView durationRecycler;
    private FrameAdapter frameAdapter;
    private RecyclerView frameRecycler;
    private ImageView frameImage;
    private LinearLayout durationLayout;
    private MyApplication app;
    /**
     * Index of the next frame to load. It doubles as the seek bar progress and wraps modulo the
     * number of listed paths.
     */
    int frameIndex;
    /**
     * Indexed by the position the duration list reports, so position 0 is 1.0 and position 6 is
     * 4.0.
     */
    private Float[] speedOptions;
    private Dialog progressDialog;
    private TextView progressText;
    private Bitmap stickerBitmap;
    private String stickerPath;
    /**
     * Copy of the selection taken just before the add-images screen opens; hasSelectionChanged
     * compares the returned selection against it.
     */
    private ArrayList<MediaItem> savedItems;
    private int lastPosition;
    /**
     * True only while the user drags the seek bar. Ticks then stop writing progress, and
     * onProgressChanged renders frames itself.
     */
    boolean seeking;
    private ImageView stickerFrameImage;
    /**
     * Names listed under the "sticker" assets folder; entry 1 is the default overlay. It stays
     * null if listing fails.
     */
    private String[] stickerFiles;
    /**
     * Path of the finished video from onProgressFinish, handed to the share screen as the intent's
     * text extra.
     */
    private String shareText;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * every playback tick runs on that looper.
     */
    public Video_EditVideoActivity() {
        this.handler = new Handler();
        this.playbackController = new PlaybackController();
        this.speed = 2.0f;
        this.speedOptions = new Float[]{1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};

        this.watermarkRemoved = false;
        this.frameIndex = 0;
        this.seeking = false;
        this.savedItems = new ArrayList<>();
    }

    /**
     * Runs once per tick. At the end of the timeline it rewinds through restart(), which also
     * pauses, so playback stops rather than loops. Otherwise it shows the next listed frame, but
     * only when the seek bar has not caught up with the frames listed so far.
     */
    private void showNextFrame() {
        try {
            if (frameIndex >= seekBar.getMax()) {
                frameIndex = 0;
                playbackController.restart();
            } else {
                // The first tick past frame 0 hides the loading view and starts the music, which
                // resumeMusic holds back while that view is visible.
                if (frameIndex > 0) {

                    if (loaderView.getVisibility() == View.VISIBLE) {
                        loaderView.setVisibility(View.GONE);
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            mediaPlayer.start();

                        }
                    }
                }

                // Secondary progress mirrors how many frame paths are listed so far, so the bar
                // shows how far playback can reach.
                seekBar.setSecondaryProgress(this.app.imagePaths.size());

                // If progress has caught up with the listed frames, the tick does nothing and
                // playback waits. When this passes, the list has at least one entry, since
                // progress is never negative, so the modulo below cannot divide by zero.
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    frameIndex = frameIndex % app.imagePaths.size();
                    RequestBuilder<Bitmap> requestBuilder = imageLoader.asBitmap().load(app.imagePaths.get(frameIndex));
                    // A signature built from the current time makes each request a new cache key,
                    // so Glide reloads the file instead of serving an older bitmap cached for the
                    // same path.
                    requestBuilder = requestBuilder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
                    requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
                    requestBuilder.into(new CustomTarget<Bitmap>() {

                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            previewImage.setImageBitmap(bitmap);
                        }

                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                    frameIndex++;
                    // While the user drags, the seek bar keeps the user's position instead of the
                    // tick's.
                    if (!seeking) {
                        seekBar.setProgress(frameIndex);
                    }
                    // Elapsed seconds are frames ÷ 30 × speed: frame 45 at speed 2.0 gives 3
                    // seconds, shown as "00:03".
                    int currentTime = (int) (frameIndex / 30.0f * speed);
                    timeText.setText(String.format("%02d:%02d", currentTime / 60, currentTime % 60));
                    // Total seconds are (images − 1) × speed: 5 images at 2.0 give 8, shown as
                    // "00:08".
                    int endTime = (int) ((selectedItems.size() - 1) * speed);
                    endTimeText.setText(String.format("%02d:%02d", endTime / 60, endTime % 60));
                }
            }
        } catch (Exception e) {
            // Any exception in a tick is swallowed and that frame is skipped; later loads go
            // through a fresh Glide request manager.
            imageLoader = Glide.with(this);
        }
    }

    /**
     * Reports a change, and sets MyApplication.imagesChanged, when the selection shrank or any
     * snapshot position now holds another path. Images added after an unchanged prefix do not
     * count: [a,b] to [a,b,c] gives false, while [a,b] to [b,a] gives true at index 0.
     */
    private boolean hasSelectionChanged() {
        if (savedItems.size() > app.getSelectedItems().size()) {
            MyApplication.imagesChanged = true;
            return true;
        }

        for (int i = 0; i < savedItems.size(); i++) {
            if (!savedItems.get(i).path.equals(app.getSelectedItems().get(i).path)) {
                MyApplication.imagesChanged = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Stops music and ticks, then shows a non-cancelable translucent dialog whose Progress text
     * the onResume callback updates. The polling runnable runs once right away and then every 100
     * ms on pollHandler. Each run loads one more frame, until the listed frame count equals the
     * full timeline. At that point it starts VideoService once and stops reposting.
     */
    private void startVideoSave() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        handler.removeCallbacks(playbackController);
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.video_save_dialog);
        progressText = progressDialog.findViewById(R.id.Progress);
        progressDialog.show();
        final Handler pollHandler = new Handler();
        // Keeps loading frames until every image is ready, then starts the export service
        new Runnable() {

            public void run() {
                // Ready only at an exact match with the timeline length: 5 images need 4 × 30 =
                // 120 listed frames.
                if ((selectedItems.size() - 1) * 30 == seekBar.getSecondaryProgress()) {
                    startService(new Intent(Video_EditVideoActivity.this, VideoService.class));
                } else {
                    try {

                        if (frameIndex >= seekBar.getMax()) {
                            frameIndex = 0;
                            playbackController.restart();
                        } else {
                            // Keeps the controller paused on every poll, so the music stays
                            // stopped while frames are stepped through here.
                            playbackController.pause();
                            seekBar.setSecondaryProgress(app.imagePaths.size());
                            if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                                frameIndex = frameIndex % app.imagePaths.size();
                                RequestBuilder<Bitmap> requestBuilder = imageLoader.asBitmap().load(app.imagePaths.get(frameIndex));
                                requestBuilder = requestBuilder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
                                requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
                                requestBuilder.into(new CustomTarget<Bitmap>() {

                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        previewImage.setImageBitmap(bitmap);
                                    }

                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                                frameIndex++;
                                if (!seeking) {
                                    seekBar.setProgress(frameIndex);
                                }
                            }
                            // Records how far this loop has stepped; nothing else in this class
                            // reads the value.
                            lastPosition = frameIndex;
                        }
                    } catch (Exception e) {
                        imageLoader = Glide.with(Video_EditVideoActivity.this);
                    }
                    // Reposts only on the waiting path. Once VideoService has started, this
                    // runnable is no longer queued.
                    pollHandler.postDelayed(this, 100);
                }
            }
        }.run();
    }

    /**
     * Request code 101 is handled in onActivityResult, which marks music as chosen and rebuilds
     * the player.
     */
    private void openSongSelection() {
        startActivityForResult(new Intent(this, Video_Activity_SongSelection.class), 101);
    }

    @SuppressLint({"WrongConstant"})
    private void shareVideo() {
        // The path travels under the standard EXTRA_TEXT key. super.onBackPressed then closes this
        // screen without the overridden back handling and its exit dialog.
        Intent startAct = new Intent(this, Video_ShareActivity.class);
        startAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startAct.putExtra("android.intent.extra.TEXT", shareText);
        startActivity(startAct);
        super.onBackPressed();
    }

    /**
     * "Go Back" runs BackConfirmListener. "Stay here" has no listener and only dismisses the
     * dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Are you sure to Back ? \nYour video is not prepared yet!");
        builder.setPositiveButton("Go Back", new BackConfirmListener());
        builder.setNegativeButton("Stay here", null);
        builder.create().show();
    }

    private void pauseMusic() {
        if (this.mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    /**
     * Music is held back while the loading view is visible; showNextFrame starts it once the first
     * frame has been shown.
     */
    private void resumeMusic() {
        if (loaderView.getVisibility() != View.VISIBLE) {
            if (this.mediaPlayer != null && !mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    /**
     * With user-chosen music, the player from prepareMusic is simply resumed. Otherwise the
     * theme's audio is copied on a background thread, which ends by rebuilding the player and
     * resuming playback on the UI thread.
     */
    public void prepareAudio() {
        if (app.musicSelected)
            playbackController.play();
        else
            new AudioCopyThread().start();
    }

    /**
     * Builds a looping player from the stored audio track, releasing the one before. If no track
     * has been stored yet, mediaPlayer stays as it was.
     */
    private void prepareMusic() {
        AudioTrack audioTrack = app.getAudioTrack();
        if (audioTrack != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(audioTrack.path));
            // Looping keeps the soundtrack going when the slideshow runs longer than the track.
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the overlay bitmap to a fixed file in FileUtils.stickerDir, scaled according to
     * currentMode, has the media scanner index it, and stores the path with app.saveStickerPath.
     */
    private void saveStickerBitmap(Bitmap finalBitmap) {
        if (!FileUtils.stickerDir.exists()) {
            FileUtils.stickerDir.mkdirs();
        }
        // A fixed name means every save replaces the previous overlay file.
        String fname = "stickerimage" + ".png";
        if (new File(FileUtils.stickerDir, fname).exists()) {
            new File(FileUtils.stickerDir, fname).delete();
        }
        File file = new File(FileUtils.stickerDir, fname);
        file.renameTo(file);
        stickerPath = FileUtils.stickerDir.getAbsolutePath() + "/" + fname;

        stickerPath = null;
        stickerPath = FileUtils.stickerDir.getAbsolutePath() + "/" + fname;

        if (currentMode != null && stickerMode != null && textMode != null) {
            if (currentMode.equalsIgnoreCase(stickerMode)) {
                // In sticker mode, any bitmap whose size differs from AppConstants width × height
                // is scaled with arguments 100 and 80.
                if (finalBitmap.getWidth() != AppConstants.width || finalBitmap.getHeight() != AppConstants.height) {
                    finalBitmap = BitmapUtils.scaleBitmap(finalBitmap, 100, 80);
                }
            } else if (currentMode.equalsIgnoreCase(Video_EditVideoActivity.currentMode)) {
                if (finalBitmap.getWidth() != AppConstants.width || finalBitmap.getHeight() != AppConstants.height) {
                    finalBitmap = BitmapUtils.scaleBitmap(finalBitmap, AppConstants.width - 20, AppConstants.height - 10);
                }
            }
        }
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(this, new String[]{stickerPath}, new String[]{"image/*"}, null);
            // The path reaches the application only after the write succeeds. On any exception the
            // stack trace is printed and nothing is stored.
            app.saveStickerPath(stickerPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void seekMusic() {
        if (this.mediaPlayer != null) {
            try {
                // Converts the frame position to milliseconds and wraps it to the looping track:
                // frame 90 at speed 2.0 is 6000 ms, which a 4000 ms track plays at 2000 ms.
                int musicPosition = ((int) (frameIndex / 30.0f * speed * 1000.0f)) % mediaPlayer.getDuration();
                mediaPlayer.seekTo(musicPosition);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    private void setupRecyclerViews() {
        themeAdapter = new ThemeAdapter(this);
        // Horizontal manager for the selected-image strip, applied to that recycler below.
        LinearLayoutManager selectedImagesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themesRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        GridLayoutManager framesLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        themesRecycler.setItemAnimator(new DefaultItemAnimator());
        themesRecycler.setAdapter(themeAdapter);

        selectedImagesAdapter = new ImageEditAdapter(this);
        selectedImagesRecycler.setLayoutManager(selectedImagesLayoutManager);
        selectedImagesRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedImagesRecycler.setAdapter(selectedImagesAdapter);
        // Enables drag reordering of the strip through dragCallback.
        new ItemTouchHelper(dragCallback).attachToRecyclerView(selectedImagesRecycler);

        this.durationRecycler.setHasFixedSize(true);
        durationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final ThemeDurationAdapter durationAdapter = new ThemeDurationAdapter(this);
        durationRecycler.setAdapter(durationAdapter);

        frameAdapter = new FrameAdapter(this);
        frameRecycler.setLayoutManager(framesLayoutManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameRecycler.setAdapter(frameAdapter);
        // A duration pick sets speed from speedOptions by position, persists it, highlights the
        // row and calls play(), which replaces the queued tick so the new delay applies. Position
        // 2, for example, gives speed 2.0 and 100 ms ticks.
        durationAdapter.setOnDurationSelectedListener(new ThemeDurationAdapter.OnDurationSelectedListener() {

            public void onDurationSelected(int position) {
                Video_EditVideoActivity.setSpeed(Video_EditVideoActivity.this, speedOptions[position]);
                app.saveSpeed(Video_EditVideoActivity.this.speed);
                durationAdapter.setSelectedPosition(position);
                durationAdapter.notifyDataSetChanged();
                playbackController.play();
            }
        });
    }

    public int getImageCount() {
        // Returns the count reported by the application object's countImages.
        return app.countImages();
    }

    /**
     * Drops all listed frames and rewinds, clears Glide's memory cache on this thread and its disk
     * cache on a new thread, clears the FileUtils cache, shows the loading view and prepares audio
     * again. Glide requires its disk cache to be cleared off the main thread.
     */
    public void resetVideo() {
        MyApplication.imagesChanged = false;
        app.imagePaths.clear();
        handler.removeCallbacks(playbackController);
        playbackController.restart();
        Glide.get(Video_EditVideoActivity.this).clearMemory();

        new Thread(new Runnable() {

            public void run() {
                Glide.get(Video_EditVideoActivity.this).clearDiskCache();
            }
        }).start();
        FileUtils.clearCache();
        imageLoader = Glide.with(this);
        loaderView.setVisibility(View.VISIBLE);
        prepareAudio();
    }

    public void setFrameImage(int resId) {
        // -1 means no frame overlay. The value is saved either way so the choice persists.
        if (resId == -1) {
            frameImage.setImageDrawable(null);
        } else {
            frameImage.setImageResource(resId);
        }
        app.saveFrame(resId);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen ends preview mode.
        app.inPreview = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // After a song pick, the player is rebuilt from the stored track. Playback is
                    // not resumed here.
                    this.app.musicSelected = true;
                    this.frameIndex = 0;
                    prepareMusic();
                    return;
                case 102:
                    this.selectedImagesAdapter.notifyDataSetChanged();
                    // On a changed selection, the image service is stopped and playback rewound.
                    // One second later the frame list is cleared, minIndex reset, and the service
                    // started again with the selected theme.
                    if (hasSelectionChanged()) {
                        stopService(new Intent(getApplicationContext(), ImageService.class));
                        playbackController.restart();
                        seekBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.imagesChanged = false;
                                app.imagePaths.clear();
                                // Integer.MAX_VALUE is the neutral start for the Math.min tracking
                                // in dragCallback.onMoved.
                                MyApplication.minIndex = Integer.MAX_VALUE;

                                Intent intent = new Intent(getApplicationContext(), ImageService.class);
                                intent.putExtra("selected_theme", app.getSelectedTheme());
                                startService(intent);
                            }
                        }, 1000);

                        int totalTime = (int) ((selectedItems.size() - 1) * speed);

                        selectedItems = app.getSelectedItems();
                        // The new maximum follows the refreshed selection: 6 images give 150
                        // frames.
                        seekBar.setMax((app.getSelectedItems().size() - 1) * 30);
                        endTimeText.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
                        return;
                    }
                    // For an unchanged selection, the service is restarted only when its running
                    // flag is set, and the timeline rewinds with it.
                    if (ImageService.running) {
                        MyApplication.imagesChanged = false;
                        app.imagePaths.clear();
                        MyApplication.minIndex = Integer.MAX_VALUE;

                        Intent intent = new Intent(getApplicationContext(), ImageService.class);
                        intent.putExtra("selected_theme", app.getSelectedTheme());
                        startService(intent);

                        frameIndex = 0;
                        seekBar.setProgress(0);
                    }

                    int totalTime = (int) ((selectedItems.size() - 1) * speed);

                    selectedItems = app.getSelectedItems();
                    seekBar.setMax((app.getSelectedItems().size() - 1) * 30);
                    endTimeText.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
                    return;
                // After rearranging, the strip refreshes and playback rewinds. The service
                // restarts unless its flag is false while the system still lists it as running.
                case 103:
                    this.selectedImagesAdapter.notifyDataSetChanged();
                    this.playbackController.restart();
                    if (ImageService.running || !MyApplication.isServiceRunning(app, ImageService.class)) {
                        MyApplication.imagesChanged = false;
                        app.imagePaths.clear();
                        MyApplication.minIndex = Integer.MAX_VALUE;

                        Intent intent = new Intent(getApplicationContext(), ImageService.class);
                        intent.putExtra("selected_theme", app.getSelectedTheme());
                        startService(intent);
                    }
                    this.frameIndex = 0;
                    seekBar.setProgress(0);
                    // selectedItems is reassigned inside the expression before its size is read,
                    // so the end time uses the new selection: 6 images at 2.0 give 10 s.
                    int endTime = (int) (((selectedItems = app.getSelectedItems()).size() - 1) * speed);
                    seekBar.setMax((app.getSelectedItems().size() - 1) * 30);
                    endTimeText.setText(String.format("%02d:%02d", endTime / 60, endTime % 60));
                    return;
                default:
                    return;
            }
        }
        // The photo editor's result for a photo of the strip, taken as the arrange screen takes it.
        if (requestCode == 100 && resultCode == 1001) {
            // The returned uri replaces the image at the given strip position, and only that cell
            // is rebound.
            MediaItem mediaItem = new MediaItem();
            mediaItem.setImagePath(data.getExtras().get("uri_new").toString());
            this.app.replaceImage(mediaItem, data.getExtras().getInt("position"));
            this.selectedImagesAdapter.notifyItemChanged(data.getExtras().getInt("position"));
        }
        // Like the check above, this is reached only for results other than RESULT_OK, because the
        // switch returns for every OK result.
        if (requestCode == 1026) {
            currentMode = textMode;
            stickerBitmap = AppConstants.defaultSticker;
            stickerFrameImage.setImageBitmap(stickerBitmap);
        }
    }

    /**
     * Clears the frame list and starts ImageService before the layout is even set, then wires
     * views and lists. It finishes with the music preparation, the first tick and the default
     * overlay.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.app = MyApplication.getInstance();
        this.app.imagePaths.clear();
        MyApplication.imagesChanged = false;
        Intent intent = new Intent(getApplicationContext(), ImageService.class);
        intent.putExtra("selected_theme", app.getSelectedTheme());
        startService(intent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_edit_video);
        // Keeps the display on while the preview plays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        frameButton = findViewById(R.id.imgfrm);
        themeButton = findViewById(R.id.imgthem);
        themeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        this.loaderView = findViewById(R.id.ll_FileLoader);
        this.previewImage = findViewById(R.id.previewImg1);
        this.seekBar = findViewById(R.id.seekbar_PlayTime);
        this.endTimeText = findViewById(R.id.endTime);
        this.timeText = findViewById(R.id.tvTime);
        this.editButtonsLayout = findViewById(R.id.ll_editButtons);
        this.playPauseButton = findViewById(R.id.PlayPause_iv);
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The button toggles on the controller's paused flag; play and pause also swap its
                // icon.
                if (playbackController.isPaused()) {
                    playbackController.play();
                } else {
                    playbackController.pause();
                }
            }
        });
        this.frameImage = findViewById(R.id.ivFrame);
        this.backButton = findViewById(R.id.edt_video_back);
        this.selectedImagesRecycler = findViewById(R.id.SelectedImagesRc);
        this.themesRecycler = findViewById(R.id.RcView_Themes);
        this.durationRecycler = findViewById(R.id.RcDuration);
        this.frameRecycler = findViewById(R.id.RcFrames);
        this.themeLayout = findViewById(R.id.llTheme);
        this.durationLayout = findViewById(R.id.llduration);
        this.frameLayout = findViewById(R.id.linerarly_Frame);
        this.saveVideoButton = findViewById(R.id.save_video);

        stickerFrameImage = findViewById(R.id.sticker_frame_layout);
        stickerFrameImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opening the overlay dialog rewinds and pauses playback, switches to sticker mode
                // and hides the frame and theme panels. Each dialog button resumes playback.
                playbackController.restart();
                Video_EditVideoActivity.currentMode = Video_EditVideoActivity.stickerMode;
                Video_EditVideoActivity.this.frameLayout.setVisibility(View.GONE);
                Video_EditVideoActivity.this.themeLayout.setVisibility(View.GONE);

                final Dialog dialog = new Dialog(Video_EditVideoActivity.this, R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.video_wattermark_dialog);
                // A fully transparent window background lets the dialog layout show over the
                // preview.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

                LinearLayout cancelButton = dialog.findViewById(R.id.ll_cancel);
                LinearLayout watermarkButton = dialog.findViewById(R.id.ll_removewattermark);

                TextView watermarkLabel = dialog.findViewById(R.id.txt_wtrmark);
                watermarkLabel.setText(watermarkRemoved ? "Add Watermark" : "Remove Watermark");
                watermarkButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Puts the watermark sticker back, or hides it behind a transparent
                        // one. Both paths resume playback.
                        if (watermarkRemoved) {
                            InputStream myInput = null;
                            try {
                                // Restores the default overlay from asset entry 1, the same one
                                // onCreate loads.
                                myInput = getAssets().open("sticker/" + stickerFiles[1]);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Drawable d = Drawable.createFromStream(myInput, null);
                            stickerBitmap= ((BitmapDrawable) d).getBitmap();

                            stickerFrameImage.setImageBitmap(stickerBitmap);

                            dialog.dismiss();
                            playbackController.play();
                            watermarkRemoved = false;

                        } else {

                            // The transparent drawable replaces the overlay while keeping a bitmap
                            // to save. The log line records its size.
                            stickerBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.trans);
                            Log.println(Log.ASSERT, "bitmapdtat", stickerBitmap.getHeight() + "  ,  " + stickerBitmap.getWidth());
                            stickerFrameImage.setImageBitmap(stickerBitmap);
                            dialog.dismiss();
                            playbackController.play();
                            watermarkRemoved = true;
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        playbackController.play();
                    }
                });

                dialog.show();
            }
        });
        AssetManager assetManager = getAssets();
        try {
            // A listing failure is swallowed, leaving stickerFiles null.
            stickerFiles = assetManager.list("sticker");
        } catch (Exception e) {
        }

        this.frameRecycler.setNestedScrollingEnabled(false);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // The persisted speed replaces the constructor default before the seek bar and end time
        // are computed.
        this.speed = this.app.getSpeed();
        LayoutInflater.from(this);
        this.imageLoader = Glide.with(this);
        this.app = MyApplication.getInstance();
        this.selectedItems = this.app.getSelectedItems();
        // Each image after the first adds 30 frames: 5 images give a maximum of 120.
        this.seekBar.setMax((selectedItems.size() - 1) * 30);
        int endTime = (int) ((selectedItems.size() - 1) * speed);
        endTimeText.setText(String.format("%02d:%02d", endTime / 60, endTime % 60));
        this.setupRecyclerViews();
        // With nothing selected, the user is told to reload and the activity finishes. Otherwise
        // the first image is shown while frames are still arriving.
        if (this.app.getSelectedItems().size() > 0) {
            this.imageLoader.load(this.app.getSelectedItems().get(0).path).into(this.previewImage);
        } else {
            PrefsUtil.showToast(this, "Reload Application");
            this.finish();
        }
        // Audio is prepared before play() starts the tick chain.
        this.prepareAudio();

        playbackController.play();
        addImageButton = findViewById(R.id.imgAdd);
        addImageButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        chooseMusicButton = findViewById(R.id.chooseMusic);
        chooseMusicButton.setOnClickListener(this);
        setDurationButton = findViewById(R.id.setDuration);
        setDurationButton.setOnClickListener(this);
        arrangeButton = findViewById(R.id.imgArrange);
        arrangeButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.set_sticker);
        stickerButton.setOnClickListener(this);
        this.selectedImagesAdapter.setItemClickListener(new ItemClickListener<Object>() {

            public void onItemClick(View view, Object data) {
                // A tap on a strip item recomputes the seek bar maximum from the current snapshot.
                Video_EditVideoActivity.this.seekBar.setMax((selectedItems.size() - 1) * 30);
            }
        });
        this.saveVideoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The overlay is written and its path stored before the export sequence begins.
                if (stickerBitmap != null) {
                    Log.println(Log.ASSERT, "log", currentMode + ", " + textMode + " , " + stickerMode);
                    saveStickerBitmap(stickerBitmap);
                }
                startVideoSave();
            }
        });
        // Loads the default overlay from asset entry 1 and starts in sticker mode.
        InputStream myInput = null;
        try {
            myInput = getAssets().open("sticker/" + stickerFiles[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable d = Drawable.createFromStream(myInput, null);
        stickerBitmap= ((BitmapDrawable) d).getBitmap();

        stickerFrameImage.setImageBitmap(stickerBitmap);
        Video_EditVideoActivity.currentMode = Video_EditVideoActivity.stickerMode;
    }

    /**
     * Releases the player and nulls it, so later null checks skip it.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses ticks and music. A tick already queued runs once more, then
        // stops reposting.
        this.playbackController.pause();
        if (this.progressDialog != null) {
            this.progressDialog.isShowing();
        }
    }

    /**
     * frameIndex follows every progress change, including those made by showNextFrame. During a
     * drag, progress is clamped to the listed frames, so with 40 frames listed a drag to 70 lands
     * on 40. The frame at that point is then shown and the music moved to match.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.frameIndex = progress;
        if (this.seeking) {
            bar.setProgress(Math.min(progress, bar.getSecondaryProgress()));
            showNextFrame();
            seekMusic();
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.progressDialog != null) {
            this.progressDialog.isShowing();
        }

        // Registered again on each resume. It updates the save dialog's percentage, then on finish
        // dismisses the dialog and opens the share screen with the video path.
        this.app.setProgressCallback(new ProgressCallback() {
            public void onProgressStart(float progress) {
            }

            public void onProgressFinish(String path) {
                shareText = path;
                Log.i("jj", "onProgressFinish: " + shareText);
                progressDialog.dismiss();
                shareVideo();
            }

            public void onProgressUpdate(float progress) {
                // The float is truncated: 42.9 shows as "Video Convert 42%".
                progressText.setText("Video Convert " + ((int) progress) + "%");
            }
        });
    }

    public void onStartTrackingTouch(SeekBar arg0) {
        // Set when a drag starts and cleared in onStopTrackingTouch, bracketing the clamped
        // seeking in onProgressChanged.
        this.seeking = true;
    }

    public void onStopTrackingTouch(SeekBar arg0) {
        this.seeking = false;
    }

    public void onBackPressed() {
        // When the edit buttons are hidden, back only clears inPreview and stays on this screen.
        // When they are shown, it asks before leaving.
        if (this.editButtonsLayout.getVisibility() != View.VISIBLE) {
            editButtonsLayout.setVisibility(View.GONE);
            app.inPreview = false;
        } else {
            showExitDialog();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        switch (v.getId()) {
            // Snapshots the selection for hasSelectionChanged, marks the images as changed and
            // opens the picker for result 102.
            case R.id.imgAdd:
                this.loaderView.setVisibility(View.INVISIBLE);
                MyApplication.imagesChanged = true;
                this.app.inPreview = true;
                this.savedItems.clear();
                this.savedItems.addAll(this.selectedItems);
                Intent addImagesIntent = new Intent(this, Video_MainActivity.class);
                addImagesIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                addImagesIntent.putExtra("extra_from_preview", true);
                this.startActivityForResult(addImagesIntent, 102);
                return;
            // Pauses playback and opens the arrange screen for result 103.
            case R.id.imgArrange:
                this.loaderView.setVisibility(View.INVISIBLE);
                this.app.inPreview = true;
                this.playbackController.pause();
                Intent arrangeIntent = new Intent(this, Video_ArrangeImageActivity.class);
                arrangeIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                arrangeIntent.putExtra("extra_from_preview", true);
                this.startActivityForResult(arrangeIntent, 103);
                return;
            case R.id.chooseMusic:
                this.loaderView.setVisibility(View.GONE);
                this.openSongSelection();
                return;
            case R.id.imgthem:
                this.frameLayout.setVisibility(View.GONE);
                this.durationLayout.setVisibility(View.GONE);
                this.themeLayout.setVisibility(View.VISIBLE);
                this.loaderView.setVisibility(View.GONE);
                return;
            case R.id.setDuration:
                // INVISIBLE keeps the hidden panels' space in the layout, unlike the GONE used by
                // the other panel buttons.
                this.frameLayout.setVisibility(View.INVISIBLE);
                this.themeLayout.setVisibility(View.INVISIBLE);
                this.durationRecycler.setVisibility(View.VISIBLE);
                this.durationLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.set_sticker:
                // Runs the same dialog as tapping the overlay image.
                this.stickerFrameImage.performClick();
                return;
            case R.id.imgfrm:
                this.frameLayout.setVisibility(View.VISIBLE);
                this.themeLayout.setVisibility(View.GONE);
                this.durationLayout.setVisibility(View.GONE);
                this.loaderView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Every move is accepted. onMoved reorders the adapter and keeps in MyApplication.minIndex the
     * lowest position touched: moving 4 to 2 from Integer.MAX_VALUE sets it to 2.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {

        public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {

        }

        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            return true;
        }

        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            selectedImagesAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            MyApplication.minIndex = Math.min(MyApplication.minIndex, Math.min(fromPos, toPos));
        }

        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The first argument sets the drag directions and the second the swipe directions.
            // Drags are allowed only downward; swipes are allowed in all four directions, and
            // onSwiped does nothing with them.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.DOWN, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }
    };

    /**
     * Confirmed exit clears the frame list, marks the images changed, cancels notification 1001
     * and finishes the activity.
     */
    class BackConfirmListener implements DialogInterface.OnClickListener {

        BackConfirmListener() {
        }

        public void onClick(DialogInterface arg0, int arg1) {
            Video_EditVideoActivity.this.app.imagePaths.clear();
            MyApplication.imagesChanged = true;

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
            Video_EditVideoActivity.this.finish();
        }
    }

    /**
     * Copies the selected theme's raw audio to temp.mp3 in FileUtils.tempDir in 1 KB chunks. It
     * reads the duration with a helper player and stores the track in the application. Any
     * exception is swallowed, and the UI step at the end runs either way.
     */
    class AudioCopyThread extends Thread {
        class DurationPreparedListener implements MediaPlayer.OnPreparedListener {
            private final AudioTrack track;

            DurationPreparedListener(AudioTrack track) {
                this.track = track;
            }

            /**
             * Records the track length and stops and releases this helper player, which is used
             * only to read the duration.
             */
            public void onPrepared(MediaPlayer player) {
                this.track.duration = player.getDuration();
                player.stop();
                player.release();
            }
        }

        /**
         * Posted through runOnUiThread, because it rebuilds the player and touches playback views.
         */
        class MusicRestarter implements Runnable {
            public void run() {
                Video_EditVideoActivity.this.prepareMusic();
                Video_EditVideoActivity.this.playbackController.play();
            }
        }

        public void run() {
            ThemeInfo themeInfo = Video_EditVideoActivity.this.app.selectedTheme;
            File tempMp3;
            try {
                FileUtils.tempDir.mkdirs();
                tempMp3 = new File(FileUtils.tempDir, "temp.mp3");
                // Any earlier copy is removed so the theme's audio is written fresh.
                if (tempMp3.exists())
                    FileUtils.deleteFile(tempMp3);
                InputStream in = Video_EditVideoActivity.this.getResources().openRawResource(themeInfo.getRawResId());
                OutputStream out = new FileOutputStream(tempMp3);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    // read returns -1 at end of stream, which ends the copy.
                    if (len <= 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(tempMp3.getAbsolutePath());
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AudioTrack track = new AudioTrack();
                track.path = tempMp3.getAbsolutePath();
                mp.setOnPreparedListener(new DurationPreparedListener(track));
                mp.prepare();
                Video_EditVideoActivity.this.app.setAudioTrack(track);
            } catch (Exception e) {
            }
            // Runs even when the copy failed, so playback resumes with whatever track the
            // application already holds.
            Video_EditVideoActivity.this.runOnUiThread(new MusicRestarter());
        }
    }

    /**
     * Self-reposting tick. The paused flag ends the chain, because run reposts only while it is
     * false.
     */
    class PlaybackController implements Runnable {
        boolean paused;

        PlaybackController() {
            this.paused = false;
        }

        public boolean isPaused() {
            return this.paused;
        }

        public void pause() {
            // Queued callbacks are not removed here, so a tick already posted still shows one
            // frame before the chain stops.
            this.paused = true;
            Video_EditVideoActivity.this.pauseMusic();
            Video_EditVideoActivity.this.playPauseButton.setImageResource(R.drawable.ic_video_play);
        }

        public void play() {
            this.paused = false;
            Video_EditVideoActivity.this.resumeMusic();
            // One tick loop at a time: a tick already queued is replaced, not joined by another.
            Video_EditVideoActivity.this.handler.removeCallbacks(Video_EditVideoActivity.this.playbackController);
            // The delay is Math.round(speed × 50): speed 1.5 gives 75 ms.
            Video_EditVideoActivity.this.handler.postDelayed(Video_EditVideoActivity.this.playbackController, Math.round(Video_EditVideoActivity.this.speed * 50.0f));
            Video_EditVideoActivity.this.playPauseButton.setImageResource(R.drawable.ic_video_pause);
            // If the edit buttons were hidden, showing them ends preview mode, and the image
            // service is started again when its running flag is set.
            if (Video_EditVideoActivity.this.editButtonsLayout.getVisibility() != View.VISIBLE) {
                Video_EditVideoActivity.this.editButtonsLayout.setVisibility(View.VISIBLE);
                Video_EditVideoActivity.this.app.inPreview = false;
                if (ImageService.running) {
                    Intent intent = new Intent(Video_EditVideoActivity.this.getApplicationContext(), ImageService.class);
                    intent.putExtra("selected_theme", Video_EditVideoActivity.this.app.getSelectedTheme());
                    Video_EditVideoActivity.this.startService(intent);
                }
            }
        }

        public void restart() {
            // Pauses first so the tick chain stops, then rewinds, stops and rebuilds the player,
            // and resets the seek bar. The resulting onProgressChanged call sets frameIndex to 0
            // as well.
            pause();
            Video_EditVideoActivity.this.frameIndex = 0;
            if (Video_EditVideoActivity.this.mediaPlayer != null) {
                Video_EditVideoActivity.this.mediaPlayer.stop();
            }
            Video_EditVideoActivity.this.prepareMusic();
            Video_EditVideoActivity.this.seekBar.setProgress(Video_EditVideoActivity.this.frameIndex);
        }

        public void run() {
            // The frame is shown before the paused check, so one tick always renders even if a
            // pause happened since it was posted.
            Video_EditVideoActivity.this.showNextFrame();
            if (!this.paused) {
                Video_EditVideoActivity.this.handler.postDelayed(Video_EditVideoActivity.this.playbackController, Math.round(Video_EditVideoActivity.this.speed * 50.0f));
            }
        }
    }

}
