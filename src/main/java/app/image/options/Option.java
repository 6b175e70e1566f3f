/*
 * Named, typed option with a default value, identified only by its key string. Options stores
 * values under Option instances and calls the updater to mix the key bytes and the value into a
 * cache digest.
 */
package app.image.options;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

public final class Option<T> {

    public final T defaultValue;
    public final String key;
    /**
     * Filled lazily by Options.getKeyBytes. Being volatile, a filled array is visible to other
     * threads, and a race only makes two threads compute identical bytes.
     */
    public volatile byte[] keyBytes;
    public final CacheKeyUpdater<T> updater;

    /**
     * @param key        Uniquely identifies the option, must not be null or empty.
     * @param updater    Updates a digest with the key bytes and the option's value.
     */
    public Option(@NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    public interface CacheKeyUpdater<T> {

        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }

    /**
     * Adds nothing to the digest, so an option made by of leaves the cache key unchanged whatever
     * its value.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value,
                           @NonNull MessageDigest messageDigest) {

        }
    };

    @NonNull
    public static Option of(@NonNull Object value, @NonNull String key) {
        return new Option<>(key, value, Option.EMPTY_UPDATER);
    }

    /**
     * equals and hashCode use the key alone, so two options with the same key but different
     * defaults or updaters count as the same map key.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option<?>) {
            Option<?> other = (Option<?>) o;
            return this.key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }
}
