package wedding.movie.cards.thropical.tool.MovieMaker.util;

/**
 * How VideoService reports the saving of a video to the screen that waits for it.
 */
public interface ProgressCallback {
    /**
     * VideoService calls all three on the main thread.
     */
    void onProgressStart(float progress);

    void onProgressUpdate(float progress);

    void onProgressFinish(String path);
}
