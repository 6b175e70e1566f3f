/*
 * Wraps a non-null File as a Resource that returns that same object, reports its runtime class as
 * the data class, always counts as size 1 and needs no cleanup.
 */
package fileloader;

import engine.Resource;

import java.io.File;

import util.Preconditions;

public final class FileFetcher implements Resource {

    public final Object file;

    public FileFetcher(File file) {
        Preconditions.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final Class<File> getDataClass() {
        return (Class<File>) file.getClass();
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
