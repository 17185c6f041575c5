/*
 * Shows the selected images in a three-column grid so the user can arrange and edit them before
 * building the video. Results from the single-image editor arrive with code 1001 and the image's
 * position. They replace that entry in the shared MyApplication list and refresh only that cell.
 * Done clears Video_MainActivity.isEditMode. If the screen was opened with extra_from_preview it
 * then returns RESULT_OK to its caller. Otherwise it opens the video editor, and once that editor
 * returns, this screen closes with RESULT_OK as well.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wedding.movie.cards.thropical.tool.MovieMaker.Video_dragrecyclerview.DragRecyclerView;
import wedding.movie.cards.thropical.tool.MovieMaker.adapter.ImageEditAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class Video_ArrangeImageActivity extends AppCompatActivity
{
    private ImageEditAdapter imageAdapter;
    private MyApplication app;
    private DragRecyclerView imageRecyclerView;
    private ImageView backButton;
    public boolean fromPreview = false;
    private ImageView doneButton;

    private void finishEditing()
    {
        Video_MainActivity.isEditMode = false;
        if (this.fromPreview)
        {
            setResult(RESULT_OK);
            finish();
        } else
        {
            openVideoEditor();
        }
    }

    /**
     * The conversion uses screen density. For example, 5 dp at density 2.0 becomes 10 px.
     */
    private int dpToPx(int dp)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void openVideoEditor()
    {
        startActivityForResult(new Intent(this, Video_EditVideoActivity.class), 222);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, and data must then be non-null with "uri_new" and "position"
        // extras. Other request codes are ignored except 222.
        if (requestCode == 100 && resultCode == 1001)
        {
            MediaItem mediaItem = new MediaItem();
            mediaItem.setImagePath(data.getExtras().get("uri_new").toString());
            this.app.replaceImage(mediaItem, data.getExtras().getInt("position"));
            if (this.imageAdapter != null)
            {
                this.imageAdapter.notifyItemChanged(data.getExtras().getInt("position"));
                return;
            }
            return;
        } else if (requestCode == 222)
        {
            setResult(RESULT_OK);
            finish();
            return;
        } else
        {
            return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_arrange_image);
        this.app = MyApplication.getInstance();
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        this.doneButton = findViewById(R.id.image_edit_done);
        this.imageRecyclerView = findViewById(R.id.edit_image_recycler_view);
        this.backButton = findViewById(R.id.arrange_back);
        this.backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Video_ArrangeImageActivity.this.onBackPressed();
            }
        });
        this.imageAdapter = new ImageEditAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.imageRecyclerView.setLayoutManager(layoutManager);
        // Spacing of 5 dp with edges included gives equal gaps between cells and around the grid
        // border.
        this.imageRecyclerView.addItemDecoration(new SpacingItemDecoration(3, dpToPx(5), true));
        this.imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.imageRecyclerView.setAdapter(this.imageAdapter);
        this.doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Video_ArrangeImageActivity.this.finishEditing();
            }
        });
    }


    /**
     * Splits the spacing between neighbouring cells so every column ends up the same width.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spacing;
        private boolean includeEdge;
        private int spanCount;

        public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
        {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int position = parent.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge)
            {
                // With 3 columns and spacing 10, the left/right insets are 10/3 for column 0, 7/6
                // for column 1 and 4/10 for column 2. That makes each inner gap 3 + 7 = 10 and
                // both outer edges 10.
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                // Only the first row gets a top inset. Every row gets a bottom inset, so the gap
                // between rows is one spacing.
                if (position < this.spanCount)
                {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges, the same example gives 0/7, 3/4 and 6/0. That keeps inner gaps at 10
            // and leaves no outer margin. Rows after the first get only a top inset.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount)
            {
                outRect.top = this.spacing;
            }
        }
    }
}
