/*
 * Rounds a bitmap's corners with Glide's TransformationUtils at a fixed pixel radius. The radius
 * also drives equality, the hash and the disk cache key, so Glide treats two instances with the
 * same radius as one transformation and reuses their cached results.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the image corners. The context constructor takes the radius in dp, the other in pixels.
 */
public final class CornerTransformation extends BitmapTransformation {
    public static final String ID = "imaging.CornerTransformation";

    public final int radius;

    public CornerTransformation(Context context, int radiusDp) {
        // Converted by screen density and rounded, so 8 dp at density 2.625 gives 21 px.
        this.radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    public CornerTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransformation && ((CornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class id and the radius, so a different radius stores a separate
        // cached image.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
