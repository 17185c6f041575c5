package wedding.movie.cards.thropical.tool.Common;

/**
 * Told when the screen should take the selected sticker out of edit mode.
 */
public interface DeselectListener {
    /**
     * Takes no argument, so the listener itself knows which sticker is selected.
     */
    void onDeselect();
}
