package wedding.movie.cards.thropical.tool.MovieMaker.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.MovieMaker.theme.ThemeInfo;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/**
 * Draws the movie's frames: 30 for each pair of neighbouring photos, with the theme's transition,
 * written as image files whose paths are appended to imagePaths in order. A new start drops the
 * frames of the run before it.
 */
public class ImageService extends Service {
    public static final int FRAMES_PER_PAIR = 30;
    /** True from a start until the service is stopped; the editor then restarts it on changes. */
    public static boolean running;
    /** Counts the starts; a run whose number is no longer current stops adding frames. */
    private static volatile int runNumber;
    private MyApplication app;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = MyApplication.getInstance();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra must hold a ThemeInfo or its constant name. A missing extra becomes "null",
        // and valueOf throws on it.
        final ThemeInfo theme = ThemeInfo.valueOf(String.valueOf(intent.getSerializableExtra("selected_theme")));
        // A copy, so later changes to the selection can be found by comparing against it.
        final ArrayList<MediaItem> images = new ArrayList<>(this.app.getSelectedImages());
        // Raising the number makes the thread of any earlier run stop at its next check.
        final int number = ++runNumber;
        running = true;
        // Frames of the run before that were still on their way to the list are dropped too.
        this.app.imagePaths.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                drawFrames(theme, images, number);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes the current run's number stale, so its thread ends and its posted frames are
        // dropped.
        runNumber++;
        running = false;
    }

    /**
     * Draws the pairs in order, then waits for changes. When the chosen photos change while the
     * service runs (the editor's strip moves, removes or edits one), the frames are drawn again
     * from the first pair whose photos changed, with the current photos.
     */
    private void drawFrames(ThemeInfo theme, ArrayList<MediaItem> images, final int number) {
        int width = MyApplication.videoWidth;
        int height = MyApplication.videoHeight;
        // The folder may have been removed by clearCache, so it is made again.
        FileUtils.frameDir.mkdirs();
        int i = 0;
        // The second photo of a pair is the first of the next, so each photo is decoded once.
        Bitmap next = null;
        while (number == runNumber) {
            ArrayList<MediaItem> current = new ArrayList<>(this.app.getSelectedImages());
            int changed = firstChange(images, current);
            if (changed >= 0) {
                images = current;
                // The changed photo is the second photo of the pair before it, so that pair is
                // redrawn. For example, a change at photo 3 restarts at pair 2 unless i was
                // already lower.
                i = Math.min(i, Math.max(0, changed - 1));
                // The cached bitmap may belong to the old list.
                next = null;
                // Pairs before i keep their 30 frames each; i = 2 keeps 60 paths.
                final int keep = i * FRAMES_PER_PAIR;
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer run owns the list, so this trimming stops once the number is
                        // stale.
                        while (number == runNumber && app.imagePaths.size() > keep) {
                            app.imagePaths.remove(app.imagePaths.size() - 1);
                        }
                    }
                });
            }
            // Fewer than two photos, or every pair drawn: poll every 100 ms for changes.
            if (i >= images.size() - 1) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Being interrupted ends the thread.
                    return;
                }
                continue;
            }
            Bitmap first = next != null ? next : loadScaled(images.get(i).path, width, height);
            next = loadScaled(images.get(i + 1).path, width, height);
            // Progress runs from 0 to 29/30 and never reaches 1. The second photo is shown in full
            // as the first frame of the next pair.
            for (int j = 0; j < FRAMES_PER_PAIR && number == runNumber; j++) {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                theme.drawTransition(new Canvas(frame), first, next, (float) j / FRAMES_PER_PAIR);
                // Global frame index: pair 2, frame 5 is frame_N_65. The run number keeps names
                // apart between runs. A redraw in the same run writes over the same names.
                final File file = new File(FileUtils.frameDir, "frame_" + number + "_" + (i * FRAMES_PER_PAIR + j) + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frame.recycle();
                // The list is read by the preview on the main thread, so it grows there too.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Adds posted by a run that has since been replaced are dropped.
                        if (number == runNumber) {
                            app.imagePaths.add(file.getAbsolutePath());
                        }
                    }
                });
            }
            i++;
        }
    }

    /** The first position whose photo differs between the two lists, or -1 if none does. */
    private static int firstChange(ArrayList<MediaItem> drawn, ArrayList<MediaItem> current) {
        for (int i = 0; i < Math.min(drawn.size(), current.size()); i++) {
            if (!drawn.get(i).path.equals(current.get(i).path)) {
                return i;
            }
        }
        // If one list is a prefix of the other, the change lies at the shorter length: 5 drawn and
        // 6 current gives 5.
        return drawn.size() == current.size() ? -1 : Math.min(drawn.size(), current.size());
    }

    /** Decodes the photo and scales it to fill width × height, cropping what is left over. */
    private static Bitmap loadScaled(String path, int width, int height) {
        Bitmap photo = BitmapFactory.decodeFile(path);
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A photo that cannot be decoded leaves a fully transparent bitmap of the frame size.
        if (photo != null) {
            // Fill, not fit. A 4000 × 3000 photo into 1280 × 720 gives scale 0.32. It crops a
            // centred 4000 × 2250 area, starting at top 375.
            float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
            int cropWidth = Math.round(width / scale);
            int cropHeight = Math.round(height / scale);
            int left = (photo.getWidth() - cropWidth) / 2;
            int top = (photo.getHeight() - cropHeight) / 2;
            new Canvas(scaled).drawBitmap(photo, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, width, height), null);
        }
        return scaled;
    }
}
