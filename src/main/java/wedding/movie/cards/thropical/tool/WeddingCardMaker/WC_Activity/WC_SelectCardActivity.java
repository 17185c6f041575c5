/*
 * A grid screen that reads two colour arrays from resources, one for backgrounds and one for text,
 * and builds each cell as a plain TextView labelled with its design number counted from 1. The
 * background array sets the number of cells, and the text array is read at the same positions, so
 * it must have at least as many entries. A tap passes on the position counted from 0, so design 1
 * sends pos 0.
 */
package wedding.movie.cards.thropical.tool.WeddingCardMaker.WC_Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import wedding.movie.cards.thropical.tool.R;

/**
 * The 16 card designs as a grid of thumbnails in each design's colours; design i opens
 * WeddingCardActivity with extra "pos" = i.
 */
public class WC_SelectCardActivity extends AppCompatActivity {

    /**
     * Loaded in onCreate before the adapter is attached, so getCount and getView can rely on them.
     */
    private int[] cardBackgrounds;
    private int[] cardTextColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_activity_select_card);
        this.cardBackgrounds = readColors(R.array.wc_card_bgs);
        this.cardTextColors = readColors(R.array.wc_card_texts);
        GridView cardGrid = findViewById(R.id.gv_cards);
        cardGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The background array alone sets the cell count.
                return WC_SelectCardActivity.this.cardBackgrounds.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView thumbnail = (TextView) view;
                // A recycled cell keeps its gravity and size, so only the text and colours are set
                // on each call.
                if (thumbnail == null) {
                    thumbnail = new TextView(WC_SelectCardActivity.this);
                    thumbnail.setGravity(Gravity.CENTER);
                    // 160 px high: about a card's shape in a four-column grid
                    thumbnail.setLayoutParams(new AbsListView.LayoutParams(-1, 160));
                }
                // The design string is formatted with position + 1, so the first cell reads as
                // design 1.
                thumbnail.setText(getString(R.string.wc_design, position + 1));
                thumbnail.setBackgroundColor(WC_SelectCardActivity.this.cardBackgrounds[position]);
                thumbnail.setTextColor(WC_SelectCardActivity.this.cardTextColors[position]);
                return thumbnail;
            }
        });
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WC_SelectCardActivity.this, WeddingCardActivity.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }

    private int[] readColors(int arrayId) {
        // A TypedArray resolves colour resources that the array refers to. Entries left undefined
        // give the default of 0, which is fully transparent.
        TypedArray array = getResources().obtainTypedArray(arrayId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        // A recycled TypedArray must not be read again, so the values are copied into the int
        // array first.
        array.recycle();
        return colors;
    }
}
