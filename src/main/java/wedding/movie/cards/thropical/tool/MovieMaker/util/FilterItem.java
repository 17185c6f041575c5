package wedding.movie.cards.thropical.tool.MovieMaker.util;

/**
 * A preset filter as the filter list shows it: thumbnail and title.
 */
public class FilterItem {
    /**
     * Drawable resource id of the thumbnail.
     */
    private final int imageId;
    private final String title;

    public FilterItem(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return this.imageId;
    }

    public String getTitle() {
        return this.title;
    }
}
