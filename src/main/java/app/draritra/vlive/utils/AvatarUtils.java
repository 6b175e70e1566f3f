package app.draritra.vlive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AvatarUtils {
    // the picked image comes back to onActivityResult with this request code
    public static final int REQUEST_SELECT_AVATAR = 300;

    public static void selectAvatar(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_AVATAR);
    }

    /**
     * A local path of the picked image: a file URI gives its own path, other content is copied
     * into the cache directory. Empty when nothing was picked or the image can't be read.
     */
    public static String getFilePath(Context context, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null ? uri.getPath() : "";
        }
        String type = context.getContentResolver().getType(uri);
        File file = new File(context.getCacheDir(), type != null && type.contains("png") ? "picked-avatar.png" : "picked-avatar.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
