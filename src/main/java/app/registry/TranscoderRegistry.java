package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import decode.DecodeEntry;
import decode.DecodePath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import key.MultiClassKey;

import pool.ListPool;

/**
 * Keeps a decode path for each combination of data, resource and transcode classes.
 */
public final class TranscoderRegistry {
    /**
     * Stored when no path is given for a class combination.
     */
    public static final DecodePath<?, ?, ?> defaultTranscoder = new DecodePath<>(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(
                    new DecodeEntry<>(
                            Object.class,
                            Object.class,
                            Object.class, Collections.emptyList(),
                            new ListPool<>(),
                            null)
            ),
            null);

    /**
     * Each key is one data, resource and transcode class triple. Registering the same triple again
     * replaces the earlier path.
     */
    public final ArrayMap<MultiClassKey, DecodePath<?,?,?>> transcoders = new ArrayMap<>();

    public final AtomicReference<MultiClassKey> lookupKey = new AtomicReference<>();

    /**
     * Stores the given path for the class combination, or the default path if it is null.
     */
    public final void register(
            Class<?> dataClass,
            Class<?> decodedClass,
            Class<?> transcodedClass,
            @Nullable DecodePath<?, ?, ?> decodePath) {
        // Writes are serialized by locking the map itself, so readers should lock on the same
        // object.
        synchronized (transcoders) {
            transcoders.put(
                    new MultiClassKey(dataClass, decodedClass, transcodedClass),
                    decodePath == null ? defaultTranscoder : decodePath);
        }
    }
}
