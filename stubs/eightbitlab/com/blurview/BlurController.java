// Stand-in for the BlurView library (not available here): draws what a BlurView shows behind its
// children. A BlurView's controller can be replaced; the old one is destroyed first.
package eightbitlab.com.blurview;

import android.graphics.Canvas;

public interface BlurController {
    void draw(Canvas canvas);

    void destroy();
}
