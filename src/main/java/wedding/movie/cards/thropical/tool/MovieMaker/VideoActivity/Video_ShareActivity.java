/*
 * Plays the file at the path given in EXTRA_TEXT as soon as the screen opens. One click handler
 * serves both buttons: share sends the same file as an mp4 stream through a chooser, and any other
 * click goes back to the home screen.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.activity.FirstMainActivity;

/**
 * Plays the saved video whose path comes in EXTRA_TEXT, with share and home buttons.
 */
public class Video_ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private String path;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_share);
        this.path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        this.videoView = findViewById(R.id.videoView);
        this.videoView.setVideoPath(this.path);
        this.videoView.start();
        findViewById(R.id.ivHome).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than ivShare takes the home branch.
        if (v.getId() == R.id.ivShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.path)));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } else {
            // When the home activity is already in the task, CLEAR_TOP removes the screens above
            // it, and finish also closes this one.
            startActivity(new Intent(this, FirstMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
}
