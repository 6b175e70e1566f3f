/*
 * An image-load listener that redraws the target view on success and then runs the follow-up if
 * one is set. Errors are ignored.
 */
package app.ads.tracking;

import android.widget.ImageView;

import image.ImageCallback;

public final class ImageLoadCallback implements ImageCallback {
    public final ImageView imageView;
    public final Runnable callback;

    public ImageLoadCallback(ImageView imageView) {
        this.imageView = imageView;
        // The only constructor leaves the follow-up null, so onSuccess just invalidates the view.
        this.callback = null;
    }

    public final void onSuccess() {
        // Unlike invalidate, postInvalidate may be called from any thread, so the load can
        // complete off the UI thread.
        this.imageView.postInvalidate();
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void onError(Exception exception) {
    }
}
