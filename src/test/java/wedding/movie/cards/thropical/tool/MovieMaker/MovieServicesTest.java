/*
 * Runs the two movie services against the application singleton. ImageService turns the selected
 * photos into transition frames and lists their paths in app.imagePaths. VideoService encodes
 * those frame paths, plus any audio track, into an MP4 and reports the file through the progress
 * callback's finish method. While the services work, the tests pump the main looper in loops with
 * a fixed cap, then read the results. setUp shrinks the video size to 32 by 32 and installs the
 * callback before each test, so the services read both when they start.
 */
package wedding.movie.cards.thropical.tool.MovieMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.VideoEditorTest.idle;
import static wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.VideoEditorTest.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import wedding.movie.cards.thropical.tool.MovieMaker.model.AudioTrack;
import wedding.movie.cards.thropical.tool.MovieMaker.services.ImageService;
import wedding.movie.cards.thropical.tool.MovieMaker.services.VideoService;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.MovieMaker.util.ProgressCallback;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/** The rules the services rest on: a restart replaces the frames; the music fills the video. */
@RunWith(RobolectricTestRunner.class)
public class MovieServicesTest {
    private MyApplication app;
    /**
     * Set by onProgressFinish and cleared again in saveVideo, so each save waits for its own path
     * instead of finding the last one.
     */
    private String videoPath;

    @Before
    public void setUp() {
        this.app = MyApplication.getInstance();
        MyApplication.videoWidth = 32;
        MyApplication.videoHeight = 32;
        // Only the finish method records anything: the saved video's path, which saveVideo polls
        // for.
        this.app.setProgressCallback(new ProgressCallback() {
            public void onProgressStart(float progress) {
            }

            public void onProgressUpdate(float progress) {
            }

            public void onProgressFinish(String path) {
                videoPath = path;
            }
        });
    }

    @Test
    public void aRestartReplacesTheFramesOfTheRunBefore() throws Exception {
        this.app.addSelectedImage(photo(1, Color.RED));
        this.app.addSelectedImage(photo(2, Color.GREEN));
        Intent intent = new Intent(this.app, ImageService.class).putExtra("selected_theme", "Fade");
        // Two starts with different themes and start ids, 1 then 2. Only the frames of the second
        // run must remain.
        Robolectric.buildService(ImageService.class, intent).create().startCommand(0, 1);
        Robolectric.buildService(ImageService.class, intent.putExtra("selected_theme", "Wipe")).create().startCommand(0, 2);
        // Pumps up to 1000 times until 30 paths exist. The cap ends the loop if the service
        // stalls, and the count assertion then fails.
        for (int i = 0; i < 1000 && this.app.imagePaths.size() < 30; i++) {
            idle();
        }
        // After 30 paths appear, the test waits and pumps once more, so frames still coming from
        // the first run would show up as extra paths and break the count of 30.
        Thread.sleep(200);
        idle();
        assertEquals(30, this.app.imagePaths.size());
        // Splitting a name on underscores puts the run token at index 1. Every path must begin
        // with frame_, that token and an underscore, so no frame comes from the other run.
        String run = new File(this.app.imagePaths.get(0)).getName().split("_")[1];
        for (String path : this.app.imagePaths) {
            assertTrue(path, new File(path).getName().startsWith("frame_" + run + "_"));
        }
    }

    @Test
    public void fewerThanTwoPhotosDrawNothingUntilASecondComes() throws Exception {
        Intent intent = new Intent(this.app, ImageService.class).putExtra("selected_theme", "Fade");
        // The service starts with no photos selected; one photo added afterwards must still
        // produce no frames.
        Robolectric.buildService(ImageService.class, intent).create().startCommand(0, 1);
        this.app.addSelectedImage(photo(1, Color.RED));
        Thread.sleep(300);
        idle();
        assertEquals(0, this.app.imagePaths.size());
        // The second photo arrives while the service is running, and it must then produce the full
        // 30 frames.
        this.app.addSelectedImage(photo(2, Color.GREEN));
        for (int i = 0; i < 1000 && this.app.imagePaths.size() < 30; i++) {
            idle();
        }
        assertEquals(30, this.app.imagePaths.size());
    }

    /**
     * Starts VideoService and pumps up to 2000 times until videoPath is set, then opens the file
     * with jcodec's MP4 demuxer. videoPath is cleared so that a second call waits for a new file.
     * If no path ever comes, new File receives null and throws.
     */
    private MP4Demuxer saveVideo() throws Exception {
        Robolectric.buildService(VideoService.class, new Intent(this.app, VideoService.class)).create().startCommand(0, 1);
        for (int i = 0; i < 2000 && this.videoPath == null; i++) {
            idle();
        }
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(this.videoPath)));
        this.videoPath = null;
        return demuxer;
    }

    @Test
    public void shortMusicRepeatsToTheVideosEndAndNoMusicLeavesItSilent() throws Exception {
        FileUtils.frameDir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // Each frame gets its own red level, i * 8, from 0 up to 232, so the JPEGs differ. Their
        // paths go into imagePaths just as ImageService's frames would.
        for (int i = 0; i < 30; i++) {
            File file = new File(FileUtils.frameDir, i + ".jpg");
            bitmap.eraseColor(Color.rgb(i * 8, 0, 0));
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            this.app.imagePaths.add(file.getAbsolutePath());
        }
        // 30 frames at 4 s a photo make 4 s of video; the theme's music is about 3 s long.
        this.app.saveSpeed(4.0f);
        // The track is passed by file path, so the raw theme sound is copied into the temp folder
        // with a 4 KB buffer first.
        File music = new File(FileUtils.tempDir, "music.mp3");
        music.getParentFile().mkdirs();
        InputStream in = this.app.getResources().openRawResource(R.raw.theme_fade);
        OutputStream out = new FileOutputStream(music);
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, len);
        }
        out.close();
        AudioTrack track = new AudioTrack();
        track.path = music.getAbsolutePath();
        this.app.setAudioTrack(track);

        MP4Demuxer demuxer = saveVideo();
        // The audio must reach the video's 4 s within 0.05 s, which a single play of the shorter
        // music cannot do.
        assertEquals(4.0, demuxer.getVideoTrack().getMeta().getTotalDuration(), 0.01);
        assertEquals(4.0, demuxer.getAudioTracks().get(0).getMeta().getTotalDuration(), 0.05);

        this.app.setAudioTrack(null);
        // With no track set, the file holds no audio track at all.
        assertEquals(0, saveVideo().getAudioTracks().size());
    }
}
