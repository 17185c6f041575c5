/*
 * Queries the shared audio store for each track's file path, title and duration, sorted by title.
 * Tracks and titles go into two lists filled in the same order, and the titles are shown. A tap
 * takes the track at the same index, stores it on the application object, and finishes with
 * RESULT_OK.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.MovieMaker.model.AudioTrack;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/**
 * Lists the device's music; a tap makes it the music of the movie.
 */
public class Video_Activity_SongSelection extends AppCompatActivity {
    private final ArrayList<AudioTrack> tracks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_song_selection);
        ArrayList<String> titles = new ArrayList<>();
        // This column order fixes the indexes read below: 0 is the path, 1 the title and 2 the
        // duration.
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.TITLE);
        // query can return null, and the list then stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioTrack track = new AudioTrack();
                track.path = cursor.getString(0);
                track.duration = cursor.getLong(2);
                this.tracks.add(track);
                // Adding the title in the same loop step as its track keeps the two lists aligned,
                // so a list position maps to its track.
                titles.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView songList = findViewById(R.id.lv_songs);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.getInstance().setAudioTrack(Video_Activity_SongSelection.this.tracks.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.song_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
                onBackPressed();
            }
        });
    }
}
