package app.image.options;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Writes an object to a {@link File}.
 *
 * @param <T> The type of the object that the data should be written to a File for.
 */
public interface FileEncoder<T> {

    /**
     * Writes the given data to the given file.
     *
     * @param data    The data to write.
     * @param file    The File to write the data to.
     * @param options The set of options to apply when encoding.
     */
    boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
