package image;

/**
 * Told when an ImageRequest loaded into its view has finished.
 */
public interface ImageCallback {
    void onSuccess();

    void onError(Exception exception);
}
