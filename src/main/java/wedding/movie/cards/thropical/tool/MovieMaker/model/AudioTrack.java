package wedding.movie.cards.thropical.tool.MovieMaker.model;

/**
 * The music of the video: a sound file and its length in milliseconds.
 */
public class AudioTrack {
    /**
     * VideoService adds music only when this path names an existing file.
     */
    public String path;
    public long duration;
}
