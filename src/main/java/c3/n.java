package c3;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

/**
 * The shared image loader's memory cache: keeps decoded images up to maxSize bytes, dropping the
 * least recently used first.
 */
public final class n extends LruResourceCache {

    public n(int maxSize) {
        super(maxSize);
    }
}
