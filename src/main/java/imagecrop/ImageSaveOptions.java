/*
 * Immutable holder for the settings of a saved image: target width and height, compression format
 * and quality, and the output directory and file name.
 */
package imagecrop;

import android.graphics.Bitmap;

public final class ImageSaveOptions {
    
    public final int width;
    public final int height;
    public final Bitmap.CompressFormat format;
    public final int quality;
    public final String directory;
    public final String fileName;

    public ImageSaveOptions(int width, int height, Bitmap.CompressFormat format, int quality, String directory, String fileName, TripleKey keys) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.directory = directory;
        this.fileName = fileName;
    }
}
