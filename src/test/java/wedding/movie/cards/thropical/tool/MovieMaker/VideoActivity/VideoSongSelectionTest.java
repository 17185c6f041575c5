/*
 * Checks that a song picked through the song screen replaces the theme music in the editor's
 * preview. Three photo paths are selected, a three-byte song file is listed by the fake provider
 * with a 5000 ms duration, and the song and theme music are registered with the shadow media
 * player. The editor starts, the song screen runs with the editor's request, and its result is fed
 * back. The editor's private player is read by reflection before and after, to check the theme's
 * player is released and the new one plays the song until the editor is destroyed.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class VideoSongSelectionTest {

    @Test
    public void chosenSongPlaysInThePreview() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Only paths are set; no image files are written for them.
        for (int i = 0; i < 3; i++) {
            MediaItem item = new MediaItem();
            item.setImagePath("/pics/" + i + ".jpg");
            app.addSelectedImage(item);
        }
        File song = new File(app.getCacheDir(), "song.mp3");
        FileOutputStream out = new FileOutputStream(song);
        // The bytes are not audio; playback comes from the shadow player and the media info
        // registered below.
        out.write(new byte[]{1, 2, 3});
        out.close();
        FakeMediaProvider.rows.clear();
        // A row of path, title and duration in milliseconds.
        FakeMediaProvider.rows.add(new Object[]{song.getPath(), "Wedding song", 5000L});
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
        // The song is registered in Uri form, with the same 5000 ms as its row.
        DataSource songSource = DataSource.toDataSource(app, Uri.parse(song.getPath()));
        ShadowMediaPlayer.addMediaInfo(songSource, new ShadowMediaPlayer.MediaInfo(5000, 0));
        String themeMusic = new File(FileUtils.tempDir, "temp.mp3").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(themeMusic)), new ShadowMediaPlayer.MediaInfo(4000, 0));

        ActivityController<Video_EditVideoActivity> controller = Robolectric.buildActivity(Video_EditVideoActivity.class).setup();
        Video_EditVideoActivity editor = controller.get();
        // Let the theme music copy of the editor's start finish first.
        File themeCopy = new File(FileUtils.tempDir, "temp.mp3");
        // Checks every 10 ms, up to 200 times, for the file, then sleeps 100 ms longer and drains
        // the main looper.
        for (int i = 0; i < 200 && !themeCopy.exists(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.chooseMusic).performClick();
        // The music button starts the song screen for a result, and its intent is used both to
        // build that screen and to deliver the result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Video_Activity_SongSelection.class.getName(), pick.getComponent().getClassName());

        Video_Activity_SongSelection songs = Robolectric.buildActivity(Video_Activity_SongSelection.class, pick).setup().get();
        ListView list = songs.findViewById(R.id.lv_songs);
        // Row 0 is built straight from the adapter, so no layout is needed.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Wedding song", row.getText().toString());
        // Clicking it sets RESULT_OK and stores the song, with its 5000 ms, as the application's
        // audio track.
        list.performItemClick(row, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        assertEquals(song.getPath(), app.getAudioTrack().path);
        assertEquals(5000, app.getAudioTrack().duration);

        // mediaPlayer is private, so it is read by reflection; this first read is the theme's
        // player, kept to check its state later.
        Field playerField = Video_EditVideoActivity.class.getDeclaredField("mediaPlayer");
        playerField.setAccessible(true);
        MediaPlayer themePlayer = (MediaPlayer) playerField.get(editor);
        // The data is null because the chosen song is already in the application; delivering the
        // result sets musicSelected.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(app.musicSelected);
        // Pause, then play: playing starts the new song; the theme's player is let go.
        editor.findViewById(R.id.PlayPause_iv).performClick();
        editor.findViewById(R.id.PlayPause_iv).performClick();
        MediaPlayer player = (MediaPlayer) playerField.get(editor);
        assertEquals(songSource, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // END is the state a MediaPlayer enters after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(themePlayer).getState());

        // Running pause, stop and destroy releases the song's player as well.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
