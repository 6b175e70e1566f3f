package com.google.firebase.messaging;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.TaskCompletionSource;

// ImageDownload is package-private, so the app reaches its blocking download through this class.
public final class ImageDownloadRunner {
    /**
     * Downloads on the calling thread and hands the bitmap, or the failure, to result.
     */
    public static void download(Object download, TaskCompletionSource<Bitmap> result) {
        try {
            result.setResult(((ImageDownload) download).blockingDownload());
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
