/*
 * Checks two home-screen behaviours of FirstMainActivity: the my-creations button starts
 * AllCreationActivity, and the more-apps list shows a single row for this app. That row and its
 * get button both open the app's store page as an ACTION_VIEW intent. Each test builds a fresh
 * activity and reads started intents from its shadow in order.
 */
package wedding.movie.cards.thropical.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wedding.movie.cards.thropical.tool.Creation.AllCreationActivity;
import wedding.movie.cards.thropical.tool.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Expected data string of both store intents, built from the app's own package id.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=wedding.movie.cards.thropical.tool";

    @Test
    public void myCreationsEntryOpensCreations() {
        FirstMainActivity activity = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
        activity.findViewById(R.id.btnMyCreation).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCreationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreAppsRowShowsNameAndIconAndOpensLinkFromRowAndGetButton() throws Exception {
        FirstMainActivity activity = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_more_apps);
        // Measuring and laying out at a fixed 720 by 1000 makes the list bind its rows; without a
        // layout pass findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) holder.itemView.findViewById(R.id.appname)).getText().toString());
        ImageView logo = holder.itemView.findViewById(R.id.applogo);
        // The logo loads asynchronously, so this polls up to 300 times with 10 ms sleeps, about 3
        // s, idling the main looper each time so callbacks posted there can set the drawable.
        for (int i = 0; i < 300 && logo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(logo.getDrawable());

        holder.itemView.findViewById(R.id.ll_app).performClick();
        Intent fromRow = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fromRow.getAction());
        assertEquals(STORE_LINK, fromRow.getDataString());

        holder.itemView.findViewById(R.id.getapk).performClick();
        assertEquals(STORE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
