/*
 * Runs the arrange screen over four selected photos, /pics/a.jpg to /pics/d.jpg, held in the
 * application singleton. The grid is laid out at 1000 by 1000 so every tile has a view holder.
 * paths reduces each selected path to its letter, so the order can be compared as one string. The
 * tests cover a drag followed by edit and remove on the moved tiles, an edit result replacing a
 * photo in place, done leading to the video editor, and done returning OK when the screen was
 * opened from the preview.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.MovieMaker.helper.EditConstants;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class VideoArrangeImageActivityTest {
    private MyApplication app;
    private Video_ArrangeImageActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        this.app = MyApplication.getInstance();
        for (String name : new String[]{"a", "b", "c", "d"}) {
            MediaItem item = new MediaItem();
            item.setImagePath("/pics/" + name + ".jpg");
            this.app.addSelectedImage(item);
        }
        this.activity = Robolectric.buildActivity(Video_ArrangeImageActivity.class).setup().get();
        this.grid = this.activity.findViewById(R.id.edit_image_recycler_view);
        this.grid.measure(0, 0);
        this.grid.layout(0, 0, 1000, 1000);
    }

    /**
     * substring(6, 7) takes the character right after /pics/, so /pics/c.jpg gives c. Paths of
     * another shape, such as an edited cache path, would give a different character.
     */
    private ArrayList<String> paths() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : this.app.getSelectedImages()) {
            paths.add(item.getPath().substring(6, 7));
        }
        return paths;
    }

    @Test
    public void dragRemoveEditAndDone() throws Exception {
        // The ItemTouchHelper is the grid's first item decoration. Its callback is not public, so
        // reflection reads mCallback and onMove is called directly instead of simulating a touch
        // drag.
        ItemTouchHelper touchHelper = (ItemTouchHelper) this.grid.getItemDecorationAt(0);
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(touchHelper);
        // Both holders are taken before the move. Afterwards dragged holds a at position 3, and
        // third holds c at position 1.
        RecyclerView.ViewHolder dragged = this.grid.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder third = this.grid.findViewHolderForAdapterPosition(2);
        // Moving position 0 to 3 shifts b, c and d up by one, so a, b, c, d becomes b, c, d, a.
        assertTrue(callback.onMove(this.grid, dragged, this.grid.findViewHolderForAdapterPosition(3)));
        assertEquals("[b, c, d, a]", paths().toString());

        // The tiles act on the photo tapped, where the drag has put it.
        third.itemView.findViewById(R.id.edt_img_edit).performClick();
        Intent edit = shadowOf(this.activity).getNextStartedActivityForResult().intent;
        assertEquals(Video_Activity_PicEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("/pics/c.jpg", edit.getStringExtra(EditConstants.imagePathKey));
        assertEquals(1, edit.getIntExtra("position", -1));
        // Remove on the dragged holder takes out a, which shows the tile acts at its new position.
        dragged.itemView.findViewById(R.id.edt_img_Remove).performClick();
        assertEquals("[b, c, d]", paths().toString());

        // isEditMode is static, so it is set here by hand, and done must clear it.
        Video_MainActivity.isEditMode = true;
        this.activity.findViewById(R.id.image_edit_done).performClick();
        assertFalse(Video_MainActivity.isEditMode);
        Intent editor = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Video_EditVideoActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void editedPhotoReplacesTheOneAtItsPosition() {
        this.grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edt_img_edit).performClick();
        Intent edit = shadowOf(this.activity).getNextStartedActivityForResult().intent;
        // Built to look like the editor's reply: code 1001, the new path, and the position the
        // editor was opened for.
        Intent data = new Intent().putExtra("uri_new", "/cache/temp/1.jpg").putExtra("position", 1);
        shadowOf(this.activity).receiveResult(edit, 1001, data);
        assertEquals("/cache/temp/1.jpg", this.app.getSelectedImages().get(1).getPath());
        // The count stays at 4, so the new photo replaced the old one rather than being added.
        assertEquals(4, this.app.countImages());
    }

    @Test
    public void fromPreviewDoneReturnsOk() {
        // With extra_from_preview set, done must set RESULT_OK and finish.
        Intent intent = new Intent().putExtra("extra_from_preview", true);
        Video_ArrangeImageActivity fromPreview = Robolectric.buildActivity(Video_ArrangeImageActivity.class, intent).setup().get();
        fromPreview.findViewById(R.id.image_edit_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(fromPreview).getResultCode());
        assertTrue(fromPreview.isFinishing());
    }
}
