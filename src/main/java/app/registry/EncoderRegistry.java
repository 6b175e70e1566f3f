/*
 * Groups decoder entries into lists stored under string keys and searches them by class.
 * getEncoders creates or returns the list for a key and records the key in first-request order.
 * findEncoders walks the keys in that order and collects the output classes that fit a given data
 * and resource class pair. The returned list is the stored one, not a copy, so entries added to it
 * show up in later searches.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.image.options.ResourceDecoder;

public final class EncoderRegistry {

    /**
     * Keys in first-request order; the map alone would not keep this order, and findEncoders
     * depends on it.
     */
    public final ArrayList<String> keys = new ArrayList<>();
    public final HashMap<String, List<Entry<?, ?>>> entries = new HashMap<>();

    @NonNull
    public final synchronized List<Entry<?, ?>> getEncoders(@NonNull final String imageURI) {
        if (!this.keys.contains(imageURI)) {
            this.keys.add(imageURI);
        }
        // The first request for a key stores an empty list, so every key in keys has a list in
        // entries.
        List<Entry<?, ?>> entry = this.entries.get(imageURI);
        if (entry == null) {
            entry = new ArrayList<>();
            this.entries.put(imageURI, entry);
        }
        return entry;
    }

    // Returns the distinct output classes of all entries that accept dataClass and produce a
    // subtype of resourceClass.
    @NonNull
    public final synchronized <T, R> ArrayList<Class<?>> findEncoders(@NonNull final Class<T> dataClass, @NonNull final Class<R> resourceClass) {
        final ArrayList<Class<?>> outputClasses = new ArrayList<>();
        final Iterator<String> iterator = this.keys.iterator();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            final List<Entry<?, ?>> entry = this.entries.get(key);
            if (entry == null) {
                continue;
            }
            final Iterator<Entry<?, ?>> entryIterator = entry.iterator();
            while (true) {
                boolean assignable;
                while (entryIterator.hasNext()) {
                    final Entry<?, ?> entry2 = entryIterator.next();
                    // An entry fits when its input class is dataClass or one of its supertypes,
                    // and its output class is resourceClass or one of its subtypes. For example,
                    // an entry from Object to Bitmap fits the pair (InputStream, Object) and adds
                    // Bitmap.class.
                    if (entry2.inputClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry2.outputClass)) {
                        assignable = true;
                    } else {
                        assignable = false;
                    }
                    if (!assignable) {
                        continue;
                    }
                    // Duplicates are dropped, so the first key that lists an output class fixes
                    // that class's position in the result.
                    if (outputClasses.contains(entry2.outputClass)) {
                        continue;
                    }
                    outputClasses.add(entry2.outputClass);
                }
                break;
            }
        }
        return outputClasses;
    }

    public static final class Entry<T, R> {
        public final Class<R> outputClass;
        public final ResourceDecoder<T, R> factory;
        public final Class<T> inputClass;

        public Entry(@NonNull final Class<T> inputClass, @NonNull final Class<R> outputType, final ResourceDecoder<T, R> factory) {
            this.inputClass = inputClass;
            this.outputClass = outputType;
            this.factory = factory;
        }
    }
}
