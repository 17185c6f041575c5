/*
 * A screen that fills a list with six frame drawable ids, shows them in a grid through
 * StickerAdapter and, on a tap, starts WPF_EditActivity with the tapped frame's id in EXTRA_FRAME.
 * The list order is the grid order, so the tapped position indexes straight into the list.
 */
package wedding.movie.cards.thropical.tool.WeddingPhotoFrame.WPF_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.Common.StickerAdapter;
import wedding.movie.cards.thropical.tool.R;

/**
 * A grid of frame designs; a tap opens the editor with that frame round the cropped photo.
 */
public class WPF_SelectFrameActivity extends AppCompatActivity {
    /**
     * Frame drawables in display order; the click handler reads from it by position.
     */
    private final ArrayList<Integer> frameIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpf_activity_select_frame);
        this.frameIds.add(R.drawable.wpf_frame_1);
        this.frameIds.add(R.drawable.wpf_frame_2);
        this.frameIds.add(R.drawable.wpf_frame_3);
        this.frameIds.add(R.drawable.wpf_frame_4);
        this.frameIds.add(R.drawable.wpf_frame_5);
        this.frameIds.add(R.drawable.wpf_frame_6);
        GridView frameGrid = findViewById(R.id.wpf_frame_grid);
        frameGrid.setAdapter(new StickerAdapter(this, this.frameIds));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(WPF_SelectFrameActivity.this, WPF_EditActivity.class);
                // The editor receives a drawable id rather than a position, and falls back to the
                // first frame if the extra is missing.
                intent.putExtra(WPF_EditActivity.EXTRA_FRAME, WPF_SelectFrameActivity.this.frameIds.get(position));
                startActivity(intent);
            }
        });
    }
}
