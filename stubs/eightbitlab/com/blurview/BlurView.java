// Stand-in for the BlurView library (not available here): a FrameLayout whose controller (c)
// draws behind its children; d is the overlay colour, transparent unless set.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public int d = Color.TRANSPARENT;
    public BlurController c = new OverlayBlurController(d);

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        c.draw(canvas);
        super.draw(canvas);
    }
}
