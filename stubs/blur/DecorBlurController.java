// Stand-in for the BlurView library's controller that blurs what lies behind a BlurView (the
// library is not available here). It draws the window background and the root view behind the
// BlurView into a bitmap, blurs it with blurAlgorithm and draws it, then the overlay colour.
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import eightbitlab.com.blurview.BlurController;
import eightbitlab.com.blurview.BlurView;

public class DecorBlurController implements BlurController {
    public final int overlayColor;
    public final BlurView blurView;
    public final ViewGroup rootView;
    public Drawable windowBackground;
    public ContextBlurAlgorithm blurAlgorithm;
    public float blurRadius = 16f;
    // When set, the blurred picture is made again on every draw; otherwise the first one is kept.
    public boolean autoUpdate;
    public Bitmap blurred;
    public boolean drawing;
    public boolean destroyed;

    public DecorBlurController(int overlayColor, BlurView blurView, ViewGroup rootView) {
        this.overlayColor = overlayColor;
        this.blurView = blurView;
        this.rootView = rootView;
    }

    @Override
    public void draw(Canvas canvas) {
        // The root view contains the BlurView, so drawing it draws this controller again: that
        // inner call draws nothing.
        if (destroyed || drawing) {
            return;
        }
        int w = blurView.getWidth();
        int h = blurView.getHeight();
        if (w > 0 && h > 0 && rootView != null && (blurred == null || autoUpdate)) {
            drawing = true;
            try {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas behind = new Canvas(bitmap);
                int[] blurAt = new int[2];
                int[] rootAt = new int[2];
                blurView.getLocationInWindow(blurAt);
                rootView.getLocationInWindow(rootAt);
                behind.translate(rootAt[0] - blurAt[0], rootAt[1] - blurAt[1]);
                if (windowBackground != null) {
                    windowBackground.draw(behind);
                }
                rootView.draw(behind);
                blurred = blurAlgorithm != null ? blurAlgorithm.blur(bitmap, blurRadius) : bitmap;
            } finally {
                drawing = false;
            }
        }
        if (blurred != null) {
            canvas.drawBitmap(blurred, 0f, 0f, null);
        }
        canvas.drawColor(overlayColor);
    }

    @Override
    public void destroy() {
        destroyed = true;
        blurred = null;
    }
}
