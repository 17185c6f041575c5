/*
 * Feeds background EffectItems to the thumbnail strip by taking each item's thumb id in order, so
 * strip positions match positions in the list passed in.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.adapter;

import android.content.Context;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.WeddingCakeMaker.util.EffectItem;

/**
 * The background strip: the effect strip's adapter over each background's thumbnail.
 */
public class OverlayAdapter extends ThemeAdapter {

    public OverlayAdapter(Context context, ArrayList<EffectItem> backgrounds) {
        super(context, thumbIds(backgrounds));
    }

    /**
     * Builds a new list in the same order; an empty backgrounds list gives an empty strip.
     */
    private static ArrayList<Integer> thumbIds(ArrayList<EffectItem> backgrounds) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (EffectItem item : backgrounds) {
            ids.add(item.getThumbId());
        }
        return ids;
    }
}
