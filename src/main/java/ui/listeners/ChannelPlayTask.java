package ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import api.UrlItem;

/**
 * Save button of the coupon dialog: the coupon image shown in imageView is added to the device's
 * pictures, titled with the coupon title and described with its code.
 */
public final class ChannelPlayTask implements View.OnClickListener {
    public final Context context;
    public final ImageView imageView;
    public final UrlItem coupon;

    public ChannelPlayTask(Context context, ImageView imageView, UrlItem coupon) {
        this.context = context;
        this.imageView = imageView;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View view) {
        Drawable drawable = imageView.getDrawable();
        // Nothing is saved until the coupon image has loaded into the view.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, coupon.getTitle(), coupon.code);
    }
}
