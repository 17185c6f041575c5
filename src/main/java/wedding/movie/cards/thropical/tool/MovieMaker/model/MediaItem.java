package wedding.movie.cards.thropical.tool.MovieMaker.model;

/**
 * One photo of the device, with the folder it lies in.
 */
public class MediaItem {
    public String path;
    public String folderName;

    public String getPath() {
        return this.path;
    }

    /**
     * Writes path; the setter's name differs from the field it sets.
     */
    public void setImagePath(String imagePath) {
        this.path = imagePath;
    }
}
