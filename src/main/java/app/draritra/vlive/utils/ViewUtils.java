package app.draritra.vlive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ViewUtils {
    // longest side of an avatar sent to the server
    private static final int AVATAR_MAX_SIZE = 500;

    /**
     * Shows the avatar image, or without one the name's first letter in the text view.
     */
    public static void setUserIcon(TextView iconText, ImageView iconImage, String name, String avatar) {
        if (avatar != null && !avatar.isEmpty()) {
            iconText.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            Glide.with(iconImage.getContext()).load(avatar).into(iconImage);
        } else {
            showInitial(iconText, iconImage, name);
        }
    }

    public static void setUserIcon(TextView iconText, ImageView iconImage, String name, Bitmap avatar) {
        if (avatar != null) {
            iconText.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setImageBitmap(avatar);
        } else {
            showInitial(iconText, iconImage, name);
        }
    }

    private static void showInitial(TextView iconText, ImageView iconImage, String name) {
        iconImage.setVisibility(View.GONE);
        iconText.setVisibility(View.VISIBLE);
        String trimmed = name != null ? name.trim() : "";
        iconText.setText(trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toUpperCase(Locale.ROOT));
    }

    /**
     * A short message; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showMessage(int duration, Context context, String text) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Scales the image at filePath down to the avatar size and writes it to resultName in the
     * files directory, as PNG when the name ends in ".png" and as JPEG at quality otherwise.
     * Returns the written path, or the original path when it can't be decoded or written.
     */
    public static String compressImage(Context context, String filePath, String resultName, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return filePath;
        }
        String path = writeScaled(context, bitmap, resultName, quality);
        return path != null ? path : filePath;
    }

    /**
     * Writes the host's avatar unscaled as "client-avatar.png" in the files directory, where the
     * next check compares against it, and returns its path (empty if it can't be written).
     */
    public static String compressImageForUploading(Context context, Bitmap bitmap) {
        String path = write(context, bitmap, "client-avatar.png", 100);
        return path != null ? path : "";
    }

    private static String writeScaled(Context context, Bitmap bitmap, String name, int quality) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) AVATAR_MAX_SIZE / Math.max(width, height));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true)
                : bitmap;
        return write(context, scaled, name, quality);
    }

    private static String write(Context context, Bitmap bitmap, String name, int quality) {
        File file = new File(context.getFilesDir(), name);
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
