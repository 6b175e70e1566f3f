package app.image.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} {@link FileEncoder} that also provides an {@link EncodeStrategy}
 * for given options.
 *
 * @param <T> The type of the actual data contained by the provided resource.
 */
public interface StrategyEncoder<T> extends FileEncoder<Resource<T>> {

    /**
     * Returns the {@link EncodeStrategy} to use for the given options.
     *
     * @param options Options to be used when encoding the resource.
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
