package app.image.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes resources from source data. {@link #handles(Object, Options)} tells whether
 * {@link #decode} can be used for a given source.
 *
 * @param <T> The type of the object that will be decoded.
 * @param <Z> The type of the decoded resource.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns {@code true} if a resource can be decoded from the given source.
     *
     * @param source  The data to decode from.
     * @param options The set of options to apply when decoding.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Decodes a resource from the source.
     *
     * @param source  The data to decode the resource from.
     * @param width   The desired width in pixels.
     * @param height  The desired height in pixels.
     * @param options The set of options to apply when decoding.
     * @return The decoded resource, or null.
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height,
                                  @NonNull Options options) throws IOException;
}
