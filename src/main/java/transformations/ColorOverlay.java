/*
 * A Glide transformation that redraws the image into a pooled bitmap of the same size and then
 * fills that bitmap with one ARGB color, blended over the pixels. equals, hashCode and the disk
 * cache key all come from the color, so Glide shares cached results only between overlays of equal
 * color.
 */
package transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Paints a color (usually translucent) over the whole image.
 */
public final class ColorOverlay extends BitmapTransformation {
    public static final String ID = "transformations.ColorOverlay";

    public final int color;

    public ColorOverlay(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // getConfig can be null for some bitmap formats; ARGB_8888 then keeps an alpha channel.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // drawColor blends over the image, so a color with alpha 0 leaves it unchanged.
        canvas.drawColor(color);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorOverlay && ((ColorOverlay) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + color).getBytes(Charset.forName("UTF-8")));
    }
}
