/*
 * A SwipeRefreshLayout with theme-based progress colors. Once the finger has moved sideways past
 * the system touch slop, it stops intercepting the gesture and leaves horizontal drags to its
 * children.
 */
package live.free.tv.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public class TvSwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean isScrolling;
    public float touchStartX;
    public final float touchSlop;

    public TvSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        setProgressBackgroundColorSchemeResource(TvUtils.resolveThemeAttr(R.attr.themeColorTertiary, context));
        setColorSchemeResources(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                isScrolling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once set, isScrolling holds until the next ACTION_DOWN, even if the finger comes
                // back inside the slop. For example, with a slop of 24 px, a move 30 px from
                // touchStartX ends interception for the rest of the gesture.
                if (isScrolling || Math.abs(event.getX() - touchStartX) > touchSlop) {
                    isScrolling = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
