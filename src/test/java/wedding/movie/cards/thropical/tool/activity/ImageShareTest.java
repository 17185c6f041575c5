/*
 * Exercises ImageShareActivity, which shows the image whose path arrives in EXTRA_TEXT and offers
 * sharing. AppConstants.cardStyle picks the square or the full card layout. The app buttons send
 * to their app or show a toast when it is missing, and other buttons open a chooser or return
 * home. open writes a small PNG to the cache and builds the activity. cardStyle is static shared
 * state, so it is reset to 0 after every test.
 */
package wedding.movie.cards.thropical.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;

@RunWith(RobolectricTestRunner.class)
public class ImageShareTest {

    @After
    public void resetStyle() {
        // Without this reset a test that sets style 1 would change the layout seen by the next
        // test.
        AppConstants.cardStyle = 0;
    }

    private static ImageShareActivity open() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 16x16 PNG is enough, since the tests only check that a drawable appears, not
            // what it shows.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShareActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, image.getAbsolutePath());
        ImageShareActivity activity = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
        // With activity checking on, starting an intent that no activity resolves throws, which is
        // how the missing-app case is produced.
        shadowOf(activity.getApplication()).checkActivities(true);
        return activity;
    }

    private static void waitForDrawable(ImageView view) throws InterruptedException {
        // Same polling as the home test: up to 300 rounds of 10 ms, idling the main looper so
        // async image loads can finish.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheImageAndTheSquareCardForCardStyleOne() throws Exception {
        // Set before open so style 1 is already in effect when the activity is created.
        AppConstants.cardStyle = 1;
        ImageShareActivity activity = open();
        ImageView square = activity.findViewById(R.id.iv_Share_cake);
        waitForDrawable(square);
        assertNotNull(square.getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardsqure).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardfull).getVisibility());
    }

    @Test
    public void appButtonsSendToTheirAppOrToastWhenMissing() throws Exception {
        ImageShareActivity activity = open();
        ImageView full = activity.findViewById(R.id.iv_Share);
        waitForDrawable(full);
        assertNotNull(full.getDrawable());

        activity.findViewById(R.id.ivWhatsapp).performClick();
        // No activity in the package handles the send yet, so the click shows this toast.
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        activity.findViewById(R.id.ivWhatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
    }

    @Test
    public void moreOpensChooserAndHomeReturnsToHomeScreen() throws Exception {
        ImageShareActivity activity = open();
        // Checking is turned off so the chooser intent is recorded even though no registered
        // activity resolves it.
        shadowOf(activity.getApplication()).checkActivities(false);
        activity.findViewById(R.id.ivMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Setting style 1 first shows that the home button resets it to 0 as well as starting the
        // home screen and finishing.
        AppConstants.cardStyle = 1;
        activity.findViewById(R.id.txtHome).performClick();
        assertEquals(FirstMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppConstants.cardStyle);
        assertTrue(activity.isFinishing());
    }
}
