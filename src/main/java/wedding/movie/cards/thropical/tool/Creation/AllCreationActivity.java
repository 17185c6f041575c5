/*
 * Hosts the creation screen. It wires a back arrow to the normal back handling, places a
 * CreationTabFragment into the fragment_constrain container and passes the ll_ad_container layout
 * to ActivityNavigator to show a banner ad.
 */
package wedding.movie.cards.thropical.tool.Creation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import wedding.movie.cards.thropical.tool.Creation.fragment.CreationTabFragment;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.activity.ActivityNavigator;

public class AllCreationActivity extends AppCompatActivity {

    ImageView backButton;
    private LinearLayout adContainer;

    /**
     * The default handling runs first and pops the fragment transaction added in onCreate if it is
     * on the back stack; finish then closes the activity in the same press.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView ( R.layout.activity_all_creation );
        this.backButton =  findViewById ( R.id.imgBack );
        this.backButton.setOnClickListener ( new View.OnClickListener() {
            public void onClick(View view) {
                // Routes the arrow through onBackPressed so it behaves exactly like the system
                // back key.
                AllCreationActivity.this.onBackPressed();
            }
        } );
        // This runs on every onCreate, including recreation, so each time a fresh fragment
        // replaces whatever the container holds.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_constrain, new CreationTabFragment());
        transaction.addToBackStack(null);
        transaction.commit();

        adContainer =  findViewById(R.id.ll_ad_container);
        ActivityNavigator.showBannerAd(this, adContainer );

    }
}
