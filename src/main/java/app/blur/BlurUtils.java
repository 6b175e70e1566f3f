/*
 * Blurs an Android Bitmap in place with the RenderScript Gaussian blur intrinsic. The bitmap is
 * copied into a script allocation and blurred into a second allocation of the same type. The
 * result is then copied back over the original pixels, and every RenderScript object is released
 * in a finally block.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurUtils {

    /**
     * The radius is passed to ScriptIntrinsicBlur.setRadius as a float, which accepts only values
     * above 0 and up to 25. The bitmap must hold four bytes per pixel to match the U8_4 element.
     */
    public static void blurBitmap(final Context context, final Bitmap bitmap, final int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation allocation = null;
        Allocation allocation2 = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            allocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            allocation2 = Allocation.createTyped(renderScript, allocation.getType());
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(allocation);
            scriptIntrinsicBlur.setRadius((float)radius);
            scriptIntrinsicBlur.forEach(allocation2);
            allocation2.copyTo(bitmap);
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (allocation != null) {
                allocation.destroy();
            }
            if (allocation2 != null) {
                allocation2.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }
    }

}
