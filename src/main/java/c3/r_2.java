package c3;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * The shared image loader's downloader: fetched images are kept in cacheDir, up to maxSize bytes.
 */
public final class r_2 extends DiskLruCacheFactory {

    public r_2(File cacheDir, long maxSize) {
        super(cacheDir.getPath(), maxSize);
    }
}
