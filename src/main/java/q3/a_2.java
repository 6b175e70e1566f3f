package q3;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image, for backgrounds behind a sharp copy of it. The image is shrunk by radius and
 * drawn back at full size with filtering, which smears each pixel over about radius pixels.
 */
public final class a_2 extends BitmapTransformation {
    public static final String ID = "q3.a_2";
    public final Context context;
    public final int radius;

    public a_2(Context context, int radius) {
        this.context = context;
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int smallWidth = Math.max(1, outWidth / radius);
        int smallHeight = Math.max(1, outHeight / radius);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, smallWidth, smallHeight, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        if (small != toTransform && small != blurred) {
            pool.put(small);
        }
        return blurred;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && ((a_2) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
