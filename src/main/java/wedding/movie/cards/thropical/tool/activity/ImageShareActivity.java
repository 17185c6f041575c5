/*
 * Displays a finished image whose file path arrives in the intent's EXTRA_TEXT extra, and lets the
 * user share it through specific apps or a generic share. It also shows a banner-style ad in its
 * container. Leaving through back or the home icon resets AppConstants.cardStyle, starts
 * FirstMainActivity, requests an interstitial and finishes the task's activities.
 */
package wedding.movie.cards.thropical.tool.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import java.io.File;

import lib.core.base.common.shared.tools.util.PrefsUtil;
import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;

public class ImageShareActivity extends AppCompatActivity implements View.OnClickListener {
    CardView fullCard;
    CardView squareCard;
    private ImageView shareImage;
    private ImageView cakeimage;
    /**
     * The file path read from the launching intent; Glide loads from it, and sharing turns it into
     * a file URI.
     */
    private String path;
    private ImageView txtHome;
    private ImageView txtMore;
    private ImageView facebook;
    private ImageView instagram;
    private ImageView whatsapp;
    private LinearLayout adContainer;

    private void findViewByID() {
        this.path = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.shareImage = (ImageView) findViewById(R.id.iv_Share);
        this.txtHome = (ImageView) findViewById(R.id.txtHome);
        this.cakeimage = (ImageView) findViewById(R.id.iv_Share_cake);

        fullCard = findViewById(R.id.cardfull);
        squareCard = findViewById(R.id.cardsqure);


        // A card style of 1 shows the square card with the image. Any other value leaves both
        // cards at their layout defaults, though shareImage is still loaded.
        if (AppConstants.cardStyle == 1) {
            Glide.with(ImageShareActivity.this).load(this.path).into(this.cakeimage);
            fullCard.setVisibility(View.GONE);
            squareCard.setVisibility(View.VISIBLE);
        }
        this.txtHome.setOnClickListener(this);
        Glide.with(ImageShareActivity.this).load(this.path).into(this.shareImage);
        this.txtMore = (ImageView) findViewById(R.id.ivMore);
        this.txtMore.setOnClickListener(this);
        this.facebook = (ImageView) findViewById(R.id.ivFacebook);
        this.facebook.setOnClickListener(this);
        this.instagram = (ImageView) findViewById(R.id.ivInsta);
        this.instagram.setOnClickListener(this);
        this.whatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        this.whatsapp.setOnClickListener(this);


    }

    /**
     * The reset, the new FirstMainActivity and the interstitial request all run before
     * finishAffinity closes this activity and the ones below it in the task.
     */
    public void onBackPressed() {
        super.onBackPressed();
        AppConstants.cardStyle = 0;

        startActivity(new Intent(getApplicationContext(), FirstMainActivity.class));
        ActivityNavigator.showInterstitial(this);
        finishAffinity();
        finish();


    }

    public void onClick(View v) {
        String errorMsg = "";
        // One SEND intent serves every target app button, carrying the app name as text and the
        // image file as a stream.
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        shareIntent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.path)));
        // The home and "more" buttons and unknown ids return before the toast; only a failed
        // app-specific share reaches it.
        switch (v.getId()) {
            case R.id.ivFacebook:
                errorMsg = "Facebook doesn't installed";
                // An app that isn't installed makes startActivity throw. The break then leaves the
                // switch and shows errorMsg as a long toast.
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e) {
                    break;
                }
            case R.id.ivInsta:
                errorMsg = "Instagram doesn't installed";
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e2) {
                    break;
                }
            case R.id.ivMore:
                // The generic share goes through PrefsUtil instead of shareIntent.
                PrefsUtil.shareFile(this, this.path, getString(R.string.app_name));
                return;
            case R.id.ivWhatsapp:
                errorMsg = "WhatsApp doesn't installed";
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                    return;
                } catch (Exception e3) {
                    break;
                }
            case R.id.txtHome:
                onBackPressed();
                return;
            default:
                return;
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shar);
        findViewByID();
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        // Requests a banner-style ad: Facebook when its banner id is set, otherwise the small
        // AdMob native. It fills adContainer when loaded.
        ActivityNavigator.showBannerAd(this, adContainer);

    }


    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
