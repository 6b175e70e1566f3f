package c3;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * The app-wide image loader set up once at start. Built with {@link b_2}, then installed with
 * {@link #i}.
 */
public final class s_2 {

    public static s_2 singleton;

    public final Context context;
    public final GlideBuilder glideBuilder;

    public s_2(Context context, GlideBuilder glideBuilder) {
        this.context = context;
        this.glideBuilder = glideBuilder;
    }

    /**
     * Installs the loader as the shared one. It can be installed only once; a second call throws.
     */
    public static void i(s_2 loader) {
        if (loader == null) {
            throw new IllegalArgumentException("Loader must not be null.");
        }
        synchronized (s_2.class) {
            if (singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            singleton = loader;
        }
        Glide.init(loader.context, loader.glideBuilder);
    }

    /**
     * Collects the memory cache (d) and the downloader (b). Unset parts keep the loader's defaults.
     */
    public static final class b_2 {
        public final Context context;
        public r_2 b;
        public n d;

        public b_2(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        public final s_2 a() {
            GlideBuilder builder = new GlideBuilder();
            if (this.d != null) {
                builder.setMemoryCache(this.d);
            }
            if (this.b != null) {
                builder.setDiskCache(this.b);
            }
            return new s_2(this.context, builder);
        }
    }
}
