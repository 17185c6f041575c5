/*
 * A content provider that answers every query with the static rows list, whatever the uri,
 * selection or sort order. Insert, update and delete change nothing and return null or 0.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

/** The device's media store for the tests: answers every query with the rows given. */
public class FakeMediaProvider extends ContentProvider {
    /**
     * Static, so it is shared by every provider instance and every test, and nothing here clears
     * it. Each row must have one value per projection column, because MatrixCursor.addRow rejects
     * rows of the wrong length.
     */
    static final ArrayList<Object[]> rows = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the platform the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
