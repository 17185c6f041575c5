package wedding.movie.cards.thropical.tool.Common;

/**
 * A saved file shown in a creations grid, with its slot in that grid.
 */
public class FileItem {
    private String path;
    /**
     * 0 until setPosition is called; path stays null until setPath.
     */
    private int position;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
