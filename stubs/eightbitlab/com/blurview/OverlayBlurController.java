// Stand-in for the BlurView library (not available here): the controller a BlurView starts
// with. It does not blur; it fills the view with its overlay colour until destroyed.
package eightbitlab.com.blurview;

import android.graphics.Canvas;

public class OverlayBlurController implements BlurController {
    public final int overlayColor;
    public boolean destroyed;

    public OverlayBlurController(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!destroyed) canvas.drawColor(overlayColor);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
