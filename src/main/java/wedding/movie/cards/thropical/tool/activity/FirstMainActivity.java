package wedding.movie.cards.thropical.tool.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.Creation.AllCreationActivity;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop.W_Ckc_CropActivity;
import wedding.movie.cards.thropical.tool.WeddingCardMaker.WC_Activity.WC_SelectCardActivity;

/**
 * Home screen: one entry per part of the app, the native ad slot and the "more apps" list.
 */
public class FirstMainActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout adContainer;
    private RecyclerView moreAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_main);
        ActivityNavigator.loadFbInterstitialIfSet(this);
        ActivityNavigator.loadAdmobInterstitialIfSet(this);
        this.adContainer = findViewById(R.id.ll_native_ad);
        ActivityNavigator.showNativeAd(this, this.adContainer);

        findViewById(R.id.btnWeddingCard).setOnClickListener(this);
        findViewById(R.id.btnCakeMaker).setOnClickListener(this);
        findViewById(R.id.btnPhotoFrame).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);

        Resources res = getResources();
        String[] names = res.getStringArray(R.array.more_app_names);
        String[] icons = res.getStringArray(R.array.more_app_icons);
        String[] links = res.getStringArray(R.array.more_app_links);
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            apps.add(new AppItem(names[i], icons[i], links[i]));
        }
        this.moreAppsList = findViewById(R.id.rv_more_apps);
        this.moreAppsList.setLayoutManager(new LinearLayoutManager(this));
        this.moreAppsList.setAdapter(new AppAdapter(this, apps));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWeddingCard:
                startActivity(new Intent(this, WC_SelectCardActivity.class));
                break;
            case R.id.btnCakeMaker:
                startActivity(new Intent(this, W_Ckc_CropActivity.class).putExtra("WPF", "null"));
                break;
            case R.id.btnPhotoFrame:
                startActivity(new Intent(this, W_Ckc_CropActivity.class).putExtra("WPF", "photoframe"));
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, AllCreationActivity.class));
                break;
            default:
                break;
        }
    }
}
