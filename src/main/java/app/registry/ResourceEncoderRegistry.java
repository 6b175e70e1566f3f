/*
 * Holds a list of encoders, each tagged with the class it handles, and returns the first one whose
 * class can take a given type.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.image.options.StrategyEncoder;

public final class ResourceEncoderRegistry {

    public final ArrayList<EncoderEntry<?>> encoders = new ArrayList<>();

    @Nullable
    public final synchronized <Z> StrategyEncoder<Z> getEncoder(@NonNull final Class<Z> type) {
        final int n = this.encoders.size();
        for (int i = 0; i < n; ++i) {
            final EncoderEntry<?> encoder = this.encoders.get(i);
            // The first match wins, so order matters: with an Object entry placed before a Bitmap
            // entry, a request for Bitmap gets the Object encoder. The method returns null when
            // nothing matches.
            if (encoder.type.isAssignableFrom(type)) {
                return (StrategyEncoder<Z>)encoder.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry<T> {
        public final StrategyEncoder<T> encoder;
        public final Class<T> type;

        public EncoderEntry(@NonNull final Class<T> type, @NonNull final StrategyEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
