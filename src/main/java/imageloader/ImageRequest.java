package imageloader;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import image.ImageCallback;
import images.ImageLoader;

/**
 * One image load: its source (a uri, or a drawable resource when uri is null) and how it is
 * shown. The settings are read when the request is put into a view, so they may be changed until
 * then.
 */
public final class ImageRequest {

    /**
     * Target size and corner radius in pixels. A size of 0 leaves that side to the source's
     * aspect ratio; 0 on both sides leaves the size to the request.
     */
    public static final class Options {
        public int width;
        public int height;
        public int cornerRadius;

        public final void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }
    }

    public final ImageLoader loader;
    public final Uri uri;
    public final int resourceId;
    public final Options options = new Options();
    public final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    /** Sized to the laid-out view. Without it and without a size, the image loads at full size. */
    public boolean deferred;
    /** Cross-fades the image in over what the view showed before. */
    public boolean fadeIn;
    public boolean centerCrop;

    public ImageRequest(ImageLoader loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    public final ImageRequest centerCrop() {
        this.centerCrop = true;
        return this;
    }

    /**
     * Applied in list order, after the crop and before the rounded corners.
     */
    public final ImageRequest transform(List<? extends Transformation<Bitmap>> transformations) {
        this.transformations.addAll(transformations);
        return this;
    }

    public final Object source() {
        return uri != null ? uri : (resourceId != 0 ? Integer.valueOf(resourceId) : null);
    }

    /**
     * Applies the settings to a Glide request for this source.
     */
    public final <T> RequestBuilder<T> build(RequestBuilder<T> builder) {
        builder = builder.load(source());
        List<Transformation<Bitmap>> all = new ArrayList<>();
        if (centerCrop) {
            all.add(new CenterCrop());
        }
        all.addAll(transformations);
        if (options.cornerRadius > 0) {
            all.add(new RoundedCorners(options.cornerRadius));
        }
        if (!all.isEmpty()) {
            builder = builder.transform(new MultiTransformation<>(all));
        }
        if (options.width > 0 || options.height > 0) {
            builder = builder.override(options.width > 0 ? options.width : Target.SIZE_ORIGINAL,
                    options.height > 0 ? options.height : Target.SIZE_ORIGINAL);
        } else if (!deferred) {
            builder = builder.override(Target.SIZE_ORIGINAL);
        }
        return builder;
    }

    /**
     * Loads into the view; the callback (may be null) hears success or the error.
     */
    public final void into(ImageView view, @Nullable final ImageCallback callback) {
        RequestBuilder<Drawable> builder = build(loader.glide().asDrawable());
        if (fadeIn) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (callback != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.onError(e != null ? e : new Exception("Image load failed: " + model));
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onSuccess();
                    return false;
                }
            });
        }
        builder.into(view);
    }

    public final void load(ImageView view, @Nullable ImageCallback callback) {
        into(view, callback);
    }

    /**
     * Loads into an image view of a notification's RemoteViews and re-posts the notification.
     */
    public final void into(RemoteViews remoteViews, int viewId, int notificationId, Notification notification) {
        build(loader.glide().asBitmap())
                .into(new NotificationTarget(loader.context, viewId, remoteViews, notification, notificationId));
    }

    /**
     * Loads into the cache only, so a later load of the same source is quick.
     */
    public final void fetch() {
        build(loader.glide().asDrawable()).preload();
    }
}
