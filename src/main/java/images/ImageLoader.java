package images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import imageloader.ImageRequest;
import live.free.tv.GlobalApplication;

/**
 * The app's image loader over Glide, bound to the application context. load starts a request;
 * nothing is fetched until the request is put into a view or fetched.
 */
public final class ImageLoader {

    public static ImageLoader instance;

    public final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(GlobalApplication.appContext);
        }
        return instance;
    }

    public static ImageLoader get() {
        return getInstance();
    }

    public final RequestManager glide() {
        return Glide.with(context);
    }

    /**
     * A url, a file path or a content uri. A null path loads nothing and leaves the view empty.
     */
    public final ImageRequest load(String path) {
        return new ImageRequest(this, path == null ? null : Uri.parse(path), 0);
    }

    public final ImageRequest load(Uri uri) {
        return new ImageRequest(this, uri, 0);
    }

    public final ImageRequest load(int resourceId) {
        return new ImageRequest(this, null, resourceId);
    }

    /**
     * Stops any load still running for the view, so a late result can't land on a recycled view.
     */
    public final void cancelRequest(ImageView view) {
        glide().clear(view);
    }

    public final void cancel(ImageView view) {
        cancelRequest(view);
    }

    public final void clear(ImageView view) {
        cancelRequest(view);
    }
}
