/*
 * A Key that also maps one Resource to another for a requested output width and height.
 */
package app.image.options;

import androidx.annotation.NonNull;

import engine.Resource;

/** Transforms resources. */
public interface ResourceTransformation<T> extends Key {

    @NonNull
    Resource transform(@NonNull com.bumptech.glide.d_2 glide, @NonNull Resource resource,
                      int outWidth, int outHeight);
}
