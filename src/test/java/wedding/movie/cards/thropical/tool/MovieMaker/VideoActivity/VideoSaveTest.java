/*
 * Runs a full save and checks the result. The editor is set up at 160 × 160 with the frm6 overlay,
 * the save button is clicked, and the VideoService the editor asks for is run by hand until the
 * share screen starts. The saved MP4 is read back with JCodec to check frame count, video and
 * audio length, and the colours of the first frame. The creations screen must then list the video
 * and open it in the share screen. The frame size has to be set after prepare, which sets 64 × 64,
 * and before the editor starts.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.VideoEditorTest.idle;
import static wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.VideoEditorTest.list;
import static wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.VideoEditorTest.startEditor;
import static wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.VideoEditorTest.tick;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import wedding.movie.cards.thropical.tool.Creation.AllCreationActivity;
import wedding.movie.cards.thropical.tool.MovieMaker.services.VideoService;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/** Saving encodes the frames, overlay and music into an MP4 that the videos tab lists. */
@RunWith(RobolectricTestRunner.class)
public class VideoSaveTest {

    /** The colour at (x, y) of the video's first frame. */
    private static int firstFramePixel(File video, int x, int y) throws Exception {
        // Decodes only the first frame, in the stream's own colour space.
        Picture yuv = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
        // An RGB picture in JCodec is one packed plane with three bytes per pixel.
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
        byte[] data = rgb.getPlaneData(0);
        // Byte offset of pixel (x, y); with width 160, (40, 40) is at (40 × 160 + 40) × 3 = 19320.
        int i = (y * rgb.getWidth() + x) * 3;
        // JCodec stores samples as signed bytes shifted by -128, so adding 128 restores 0 to 255:
        // a stored -128 becomes 0 and 127 becomes 255.
        return Color.rgb(data[i] + 128, data[i + 1] + 128, data[i + 2] + 128);
    }

    @Test
    public void savedVideoHasTheFramesMusicAndOverlayAndIsListed() throws Exception {
        MyApplication app = MyApplication.getInstance();
        VideoEditorTest.prepare(app);
        // Large enough that the 100 × 80 watermark leaves the left of the picture free.
        MyApplication.videoWidth = 160;
        MyApplication.videoHeight = 160;
        Video_EditVideoActivity activity = startEditor(app);
        // Row 1 of the frame list is frm6, the overlay whose border the check at x = 2 reads.
        RecyclerView frames = list(activity, R.id.RcFrames);
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickableView).performClick();
        // Cleared so the next started service is the one the save asks for.
        shadowOf(app).clearStartedServices();

        activity.findViewById(R.id.save_video).performClick();
        // Saving shows a progress dialog right away.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        tick(3);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), intent.getComponent().getClassName());
        // While the service works, notification 1001 is posted, and it is gone once the service
        // ends.
        Robolectric.buildService(VideoService.class, intent).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1001));
        Intent share = null;
        // Up to 3000 rounds of at least 10 ms each, while encoding finishes and the share screen
        // is started.
        for (int i = 0; i < 3000 && share == null; i++) {
            idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Video_ShareActivity.class.getName(), share.getComponent().getClassName());
        // The dialog's text has moved on to the conversion message.
        assertTrue(((TextView) progress.findViewById(R.id.Progress)).getText().toString().startsWith("Video Convert "));
        assertNull(shadowOf(notifications).getNotification(1001));

        // The share intent carries the video path as EXTRA_TEXT.
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(FileUtils.videoDir, video.getParentFile());
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        // One encoded frame per generated frame: 60 for three photos.
        assertEquals(60, demuxer.getVideoTrack().getMeta().getTotalFrames());
        // 60 frames at 2 s a photo: 30 frames last 2 s, and the music fills the same 4 s.
        assertEquals(4.0, demuxer.getVideoTrack().getMeta().getTotalDuration(), 0.01);
        // Exactly one audio track, whose length matches the video's 4 s within a looser tolerance.
        assertEquals(1, demuxer.getAudioTracks().size());
        assertEquals(4.0, demuxer.getAudioTracks().get(0).getMeta().getTotalDuration(), 0.1);
        // The first photo is red, under the frm6 overlay's border.
        int centre = firstFramePixel(video, 40, 40);
        // (40, 40) is red from the first photo, with little blue.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 40);
        int border = firstFramePixel(video, 2, 40);
        // x = 2 lies on the overlay's border, and its blue sets it apart from the red photo.
        assertTrue(Color.blue(border) > 80);
        // The file at the sticker path exists after saving.
        assertTrue(new File(app.getStickerPath()).exists());

        AllCreationActivity creations = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        // Switching to the videos tab loads the list, and one idle lets that finish before layout.
        creations.findViewById(R.id.tabVideos).performClick();
        idle();
        RecyclerView videos = list(creations, R.id.video_creation_recyclerview);
        assertEquals(1, videos.getAdapter().getItemCount());
        // Tapping the thumbnail opens the share screen on the same file.
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_view).performClick();
        Intent play = shadowOf(creations).getNextStartedActivity();
        assertEquals(Video_ShareActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }
}
