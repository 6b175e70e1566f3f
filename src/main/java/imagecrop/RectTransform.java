/*
 * Immutable pairing of a source and a target rectangle with separate horizontal and vertical scale
 * factors; the rectangles are stored by reference, not copied.
 */
package imagecrop;

import android.graphics.RectF;

public final class RectTransform {
    
    public final RectF source;
    public final RectF target;
    public final float scaleX;
    public final float scaleY;

    public RectTransform(RectF source, RectF target, float scaleX, float scaleY) {
        this.source = source;
        this.target = target;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
