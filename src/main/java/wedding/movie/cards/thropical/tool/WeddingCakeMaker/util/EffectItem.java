package wedding.movie.cards.thropical.tool.WeddingCakeMaker.util;

/**
 * One entry of a strip: the drawable shown as its thumbnail and the drawable it applies.
 */
public class EffectItem {
    /**
     * Both are drawable resource ids, fixed once the item is built.
     */
    private final int thumbId;
    private final int effectId;

    public EffectItem(int thumbId, int effectId) {
        this.thumbId = thumbId;
        this.effectId = effectId;
    }

    public int getThumbId() {
        return this.thumbId;
    }

    public int getEffectId() {
        return this.effectId;
    }
}
