package wedding.movie.cards.thropical.tool;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own MediaStore shadow answers a blank 100 x 100 bitmap; this one decodes the
 * picked file, as the platform does. It is registered for every test in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaShadow {
    /**
     * Replaces the platform method in every test. The stream is closed after decoding, and a file
     * that is no image decodes to null.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream stream = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        }
    }
}
