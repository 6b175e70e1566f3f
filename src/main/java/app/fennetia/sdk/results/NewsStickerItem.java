package app.fennetia.sdk.results;

/**
 * One line of the login reply's news ticker.
 */
public class NewsStickerItem {
    public String text;
}
