package api;

/**
 * One caption language of the playing video (an entry of PlayerContainer.captionLanguages);
 * label is the name the caption picker shows for it.
 */
public final class CaptionTrack {
    public String label;
}
