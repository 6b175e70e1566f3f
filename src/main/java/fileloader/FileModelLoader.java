/*
 * Decoder that claims every source and wraps it in a FileFetcher, ignoring width, height and
 * options.
 */
package fileloader;

import androidx.annotation.NonNull;

import engine.Resource;

import java.io.File;
import java.io.IOException;

import app.image.options.Options;
import app.image.options.ResourceDecoder;

public final class FileModelLoader implements ResourceDecoder {

    @Override
    public final Resource buildLoadData(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        // The source is cast unchecked, so a non-File source throws ClassCastException here.
        File file = (File) source;
        return new FileFetcher(file);
    }

    @Override
    public final boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        return true;
    }

}
