/*
 * Drives the movie editor under Robolectric. A shared setup writes three solid-colour PNGs and
 * registers the theme music with the shadow media player. Helpers then start the editor, run the
 * ImageService it asks for, and pump the main looper until the expected frames and audio track
 * appear. The tests play, pause and seek the preview; change theme, speed and overlay; add,
 * reorder, edit and remove photos; toggle the watermark; and confirm leaving. Frame counts are
 * checked against (photos - 1) × 30, and the static helpers are also used by the save test.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.MovieMaker.services.ImageService;
import wedding.movie.cards.thropical.tool.MovieMaker.services.VideoService;
import wedding.movie.cards.thropical.tool.MovieMaker.theme.ThemeInfo;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.activity.FirstMainActivity;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/** The video editor generates, plays and regenerates the frames of the movie. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    /**
     * The application whose selected photos, frame paths, theme, speed and audio track the editor
     * reads and writes; the tests read this state directly.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        this.app = MyApplication.getInstance();
        // Run before every test, so each one starts from the same three photos in the same order.
        prepare(this.app);
    }

    /** Three photos chosen, red, green and blue, and the theme music known to the player. */
    static void prepare(MyApplication app) throws Exception {
        // Storage read and write are granted before any screen or service starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A static field, so it is reset here on every run rather than left to whatever the last
        // test set.
        ImageService.running = false;
        // The frame size every later check relies on: preview bitmaps are 64 wide, and pixel
        // probes use x from 5 to 58 at y = 32.
        MyApplication.videoWidth = 64;
        MyApplication.videoHeight = 64;
        // The theme's music is copied to temp.mp3 and played from there.
        String music = new File(FileUtils.tempDir, "temp.mp3").getAbsolutePath();
        // A 4000 ms track matches the 4 s that three photos last at the default speed. It is
        // registered under both the plain path and the Uri built from it, so the shadow player
        // knows it in either form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(music)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Order matters: the first photo's colour is what frame 0 shows in the later checks.
        app.addSelectedImage(photo(1, Color.RED));
        app.addSelectedImage(photo(2, Color.GREEN));
        app.addSelectedImage(photo(3, Color.BLUE));
    }

    /**
     * Writes an 80 × 60 PNG of one solid colour to pics/<number>.png on external storage and
     * returns an item pointing at it. Reusing a number overwrites the earlier file, and PNG is
     * lossless, so only scaling moves the colours.
     */
    public static MediaItem photo(int number, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "pics/" + number + ".png");
        // Creates the pics folder on the first call; on later calls the folder already exists and
        // the result is ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MediaItem item = new MediaItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    /**
     * The sleep gives background threads time to advance before queued main-looper tasks run.
     * Callers repeat this in bounded loops, so a stuck worker ends in a failed assertion instead
     * of a hang; 2000 rounds allow at least 20 s.
     */
    public static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the ImageService start the screen asked for, until it has drawn all the frames. */
    static void generateFrames(MyApplication app) throws Exception {
        // Takes the next service start the shadow application recorded; callers clear earlier
        // starts first whenever another start could be queued ahead.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ImageService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run services by itself, so the service is created here and given a
        // start with flags 0 and start id 1.
        Robolectric.buildService(ImageService.class, intent).create().startCommand(0, 1);
        // Thirty frames for each pair of neighbouring photos: 3 photos give (3 - 1) × 30 = 60, 4
        // give 90, 2 give 30.
        int frames = (app.countImages() - 1) * 30;
        for (int i = 0; i < 2000 && app.imagePaths.size() < frames; i++) {
            idle();
        }
        assertEquals(frames, app.imagePaths.size());
    }

    static Video_EditVideoActivity startEditor(MyApplication app) throws Exception {
        // setup() runs create, start and resume; by then the screen has asked for the ImageService
        // that generateFrames runs.
        Video_EditVideoActivity activity = Robolectric.buildActivity(Video_EditVideoActivity.class).setup().get();
        generateFrames(app);
        // The theme's music has been copied and set as the audio track.
        for (int i = 0; i < 500 && app.getAudioTrack() == null; i++) {
            idle();
        }
        assertNotNull(app.getAudioTrack());
        return activity;
    }

    /**
     * Moves the main looper's clock forward in 100 ms steps and runs any posted work that falls
     * due, so tick(10) is one second of playback.
     */
    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A RecyclerView creates view holders only once it is laid out, so it is measured and laid out
     * at 1000 × 200 before callers fetch holders by position; otherwise
     * findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView view = activity.findViewById(id);
        view.measure(0, 0);
        view.layout(0, 0, 1000, 200);
        return view;
    }

    /**
     * A viewId of 0 clicks the whole row; any other id clicks that child of the row.
     */
    private static void clickRow(Activity activity, int listId, int position, int viewId) {
        View row = list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void homeEntryOpensThePhotoPicker() {
        FirstMainActivity home = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
        // The click is recorded by the shadow rather than launching the picker, so the started
        // intent can be inspected.
        home.findViewById(R.id.btnMovieMaker).performClick();
        assertEquals(Video_MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void framesArePlayedPausedAndSought() throws Exception {
        Video_EditVideoActivity activity = startEditor(this.app);
        // Index 59 is the last of the 60 frames, so every frame was written to disk.
        assertTrue(new File(this.app.imagePaths.get(59)).exists());
        SeekBar seekBar = activity.findViewById(R.id.seekbar_PlayTime);
        TextView time = activity.findViewById(R.id.tvTime);
        // The bar's range equals the frame count.
        assertEquals(60, seekBar.getMax());
        tick(10);
        int progress = seekBar.getProgress();
        assertTrue(progress > 0);
        // The shown time is progress / 30 × 2 seconds, two seconds for every 30 frames; for
        // example, progress 15 shows 00:01.
        assertEquals(String.format("00:%02d", (int) (progress / 30.0f * 2)), time.getText().toString());
        // 60 frames at that rate end at 00:04.
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.endTime)).getText().toString());
        ImageView preview = activity.findViewById(R.id.previewImg1);
        // The preview's bitmap arrives later, so the loop waits for a BitmapDrawable; a width of
        // 64 shows it is a generated frame, not an 80-wide photo.
        for (int i = 0; i < 500 && !(preview.getDrawable() instanceof BitmapDrawable); i++) {
            idle();
        }
        assertEquals(64, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        ImageView playPause = activity.findViewById(R.id.PlayPause_iv);
        // Clicking while playing pauses playback and swaps the icon to the play drawable.
        playPause.performClick();
        assertEquals(R.drawable.ic_video_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // Ticks already queued draw their frame, then the loop stops.
        tick(1);
        progress = seekBar.getProgress();
        tick(10);
        assertEquals(progress, seekBar.getProgress());

        // setProgress from code does not call the touch-tracking callbacks, so the test calls them
        // around it as a drag would. Progress 45 gives 45 / 30 × 2 = 3 s.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(45);
        activity.onStopTrackingTouch(seekBar);
        assertEquals("00:03", time.getText().toString());

        // Clicking again resumes from 45, and 300 ms later progress has passed it.
        playPause.performClick();
        assertEquals(R.drawable.ic_video_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        tick(3);
        assertTrue(seekBar.getProgress() > 45);
    }

    @Test
    public void themeDurationAndFrameChoices() throws Exception {
        Video_EditVideoActivity activity = startEditor(this.app);
        // Cleared so the next started service is the one the theme choice causes, not the editor's
        // first start.
        shadowOf(this.app).clearStartedServices();
        // Choosing the theme empties the frame list at once and starts a new generation, with the
        // theme's name as an extra.
        clickRow(activity, R.id.RcView_Themes, 1, R.id.clickableView);
        assertEquals(ThemeInfo.Slide, this.app.selectedTheme);
        assertEquals(0, this.app.imagePaths.size());
        assertEquals("Slide", shadowOf(this.app).peekNextStartedService().getStringExtra("selected_theme"));
        generateFrames(this.app);
        // Half way through the first slide, the red photo is on the left and the green one right.
        Bitmap frame = BitmapFactory.decodeFile(this.app.imagePaths.get(15));
        // A tolerance of 8 allows small colour shifts; x = 5 is near the left edge and x = 58 near
        // the right edge of the 64-wide frame.
        assertEquals(255, Color.red(frame.getPixel(5, 32)), 8);
        assertEquals(255, Color.green(frame.getPixel(58, 32)), 8);

        // The duration button shows its panel; row 0 sets the speed to 1.0.
        activity.findViewById(R.id.setDuration).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llduration).getVisibility());
        clickRow(activity, R.id.RcDuration, 0, 0);
        assertEquals(1.0f, this.app.getSpeed(), 0);
        // One tick loop plays, at 1 s a photo: 50 ms a frame.
        SeekBar seekBar = activity.findViewById(R.id.seekbar_PlayTime);
        int progress = seekBar.getProgress();
        // 500 ms in 10 ms steps should move playback 10 frames, give or take one.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(progress + 10, seekBar.getProgress(), 1);
        // At speed 1.0 the same 60 frames last 2 s instead of 4.
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.endTime)).getText().toString());

        activity.findViewById(R.id.imgfrm).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linerarly_Frame).getVisibility());
        // Row 1 selects frm6: the app stores it, the overlay view shows it, and a 64-wide copy is
        // written to FileUtils.frameFile. Row 0 resets the choice to -1 and empties the overlay.
        clickRow(activity, R.id.RcFrames, 1, R.id.clickableView);
        ImageView overlay = activity.findViewById(R.id.ivFrame);
        assertEquals(R.drawable.frm6, this.app.getFrame());
        assertEquals(R.drawable.frm6, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        assertEquals(64, BitmapFactory.decodeFile(FileUtils.frameFile.getAbsolutePath()).getWidth());
        clickRow(activity, R.id.RcFrames, 0, R.id.clickableView);
        assertEquals(-1, this.app.getFrame());
        assertNull(overlay.getDrawable());
    }

    @Test
    public void addedAndArrangedPhotosComeBackAndRegenerate() throws Exception {
        Video_EditVideoActivity activity = startEditor(this.app);
        // The add button reopens the picker with extra_from_preview set.
        activity.findViewById(R.id.imgAdd).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_MainActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("extra_from_preview", false));
        // The picker itself is not run; the fourth photo is put into the application directly,
        // then the result is delivered.
        this.app.addSelectedImage(photo(4, Color.YELLOW));
        shadowOf(this.app).clearStartedServices();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // Four photos give (4 - 1) × 30 = 90 on the bar as soon as the result arrives.
        assertEquals(90, ((SeekBar) activity.findViewById(R.id.seekbar_PlayTime)).getMax());
        generateFrames(this.app);

        activity.findViewById(R.id.imgArrange).performClick();
        Intent arrange = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_ArrangeImageActivity.class.getName(), arrange.getComponent().getClassName());
        // Swapping entries 0 and 3 in the shared list puts yellow first before the arrange result
        // is delivered.
        Collections.swap(this.app.getSelectedImages(), 0, 3);
        shadowOf(this.app).clearStartedServices();
        shadowOf(activity).receiveResult(arrange, Activity.RESULT_OK, new Intent());
        generateFrames(this.app);
        // The strip's first thumbnail follows the new order.
        awaitThumbnail(list(activity, R.id.SelectedImagesRc), 0, Color.YELLOW);
        // The first frame is now the yellow photo.
        int first = BitmapFactory.decodeFile(this.app.imagePaths.get(0)).getPixel(32, 32);
        // Yellow is full red plus full green.
        assertEquals(255, Color.red(first), 8);
        assertEquals(255, Color.green(first), 8);
    }

    /**
     * Compares the centre pixel with the colour, allowing each channel to differ by at most 15. A
     * null bitmap, which decodeFile gives for a file it cannot decode yet, counts as no match.
     */
    private static boolean near(Bitmap bitmap, int color) {
        int pixel = bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return bitmap != null && Math.abs(Color.red(pixel) - Color.red(color)) < 16 && Math.abs(Color.green(pixel) - Color.green(color)) < 16 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
    }

    /** Waits until the frames number count and the frame at index shows the colour. */
    private void awaitFrames(int count, int index, int color) throws Exception {
        // The size check comes first, so get(index) is reached only once the list has count
        // entries. The loop also keeps waiting while the file at index still holds an older image.
        for (int i = 0; i < 2000 && !(this.app.imagePaths.size() == count && near(BitmapFactory.decodeFile(this.app.imagePaths.get(index)), color)); i++) {
            idle();
        }
        assertEquals(count, this.app.imagePaths.size());
        assertTrue(near(BitmapFactory.decodeFile(this.app.imagePaths.get(index)), color));
    }

    private static void awaitThumbnail(RecyclerView strip, int position, int color) throws Exception {
        // The holder must already exist, so callers pass a strip that has been laid out.
        ImageView thumbnail = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edt_img_view);
        for (int i = 0; i < 500 && !(thumbnail.getDrawable() instanceof BitmapDrawable && near(((BitmapDrawable) thumbnail.getDrawable()).getBitmap(), color)); i++) {
            idle();
        }
        assertTrue(near(((BitmapDrawable) thumbnail.getDrawable()).getBitmap(), color));
    }

    @Test
    public void stripDragRemoveAndEditRedrawTheFramesAndSaveGoesOn() throws Exception {
        Video_EditVideoActivity activity = startEditor(this.app);
        RecyclerView strip = list(activity, R.id.SelectedImagesRc);
        assertEquals(3, strip.getChildCount());
        // Calls the drag callback directly, as a finished drag would, to move the first photo to
        // the end.
        activity.dragCallback.onMoved(strip, strip.findViewHolderForAdapterPosition(0), 0, strip.findViewHolderForAdapterPosition(2), 2, 0, 0);
        // Green, blue, red: the preview's frames follow the strip.
        awaitFrames(60, 0, Color.GREEN);
        // Frame 30 begins the second pair, so it shows the second photo, which is now blue.
        awaitFrames(60, 30, Color.BLUE);

        // Removing the first photo (green) leaves blue and red: two photos, so (2 - 1) × 30 = 30
        // frames.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_img_Remove).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekbar_PlayTime);
        assertEquals(30, seekBar.getMax());
        awaitFrames(30, 0, Color.BLUE);

        // Laid out again because the removal changed the rows.
        strip = list(activity, R.id.SelectedImagesRc);
        // Editing row 1 starts an editor for a result, with the position as an extra. The test
        // answers with result code 1001 and a new yellow photo at that position.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edt_img_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, edit.getIntExtra("position", -1));
        Intent data = new Intent().putExtra("uri_new", photo(4, Color.YELLOW).path).putExtra("position", 1);
        shadowOf(activity).receiveResult(edit, 1001, data);
        // Frame 29, the last of 30, ends on the second photo, which is now yellow.
        awaitFrames(30, 29, Color.YELLOW);

        shadowOf(this.app).clearStartedServices();
        activity.findViewById(R.id.save_video).performClick();
        // The service start is checked after 300 ms of looper time.
        tick(3);
        assertEquals(VideoService.class.getName(), shadowOf(this.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void watermarkDialogTogglesTheStickerAndBackAsksFirst() throws Exception {
        Video_EditVideoActivity activity = startEditor(this.app);
        ImageView sticker = activity.findViewById(R.id.sticker_frame_layout);
        // Keeps the full sticker width to compare against once it is restored.
        int stickerSize = ((BitmapDrawable) sticker.getDrawable()).getBitmap().getWidth();
        activity.findViewById(R.id.set_sticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove Watermark", ((TextView) dialog.findViewById(R.id.txt_wtrmark)).getText().toString());
        dialog.findViewById(R.id.ll_removewattermark).performClick();
        // Removing the watermark leaves a bitmap whose corner pixel is fully transparent.
        assertEquals(0, Color.alpha(((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(0, 0)));

        // Clicking the sticker itself reopens the dialog, which now offers to add the watermark
        // back.
        sticker.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add Watermark", ((TextView) dialog.findViewById(R.id.txt_wtrmark)).getText().toString());
        dialog.findViewById(R.id.ll_removewattermark).performClick();
        assertEquals(stickerSize, ((BitmapDrawable) sticker.getDrawable()).getBitmap().getWidth());

        // Back does not finish at once; it shows a confirmation, and confirming finishes the
        // screen and empties the frame list.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, this.app.imagePaths.size());
    }
}
