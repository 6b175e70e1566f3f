/*
 * Key built from a map of Option to value. Its digest, equality and hash all come from that map,
 * so two Options with equal entries identify the same cache entry.
 */
package app.image.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {

    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Entries feed the digest in the map's own index order, each through its option's updater
        // with the cached UTF-8 key bytes.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDiskCacheKey(key, value, messageDigest);
        }
    }

    @Nullable
    public <T> T get(@NonNull Option<T> key) {
        // An absent option yields its default, but an option stored with a null value returns
        // null, not the default.
        return values.containsKey(key) ? (T) values.getOrDefault(key, null) : key.defaultValue;
    }

    @SuppressWarnings("unchecked")
    private static <T> void updateDiskCacheKey(@NonNull Option<T> option, @NonNull Object value,
                                               MessageDigest md) {
        option.updater.update(getKeyBytes(option), (T) value, md);
    }

    private static byte[] getKeyBytes(Option<?> option) {
        // Computed once per Option and stored on it, so later digests reuse the same array.
        if (option.keyBytes == null) {
            option.keyBytes = option.key.getBytes(Key.CHARSET);
        }
        return option.keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
