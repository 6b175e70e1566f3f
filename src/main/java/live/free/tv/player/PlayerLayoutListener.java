/*
 * Waits for the expanded player page to be measured, then runs once. It stores a value derived
 * from the page's height in loadAttempts and clears one constraint on the expanded layout. In
 * portrait with a finished player type, it also switches to the portrait layout.
 */
package live.free.tv.player;

import android.content.res.Configuration;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintSet;

import live.free.tv_jp.R;

public final class PlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlayerContainer container;

    public PlayerLayoutListener(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        if (container.mPlayerPageExpand.getMeasuredHeight() > 0) {
            // The listener removes itself on the first pass with a positive height; passes with
            // zero height keep listening. Example: a height of 1000 and an mTopMargin of 40 give
            // loadAttempts 920.
            container.mPlayerPageExpand.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            container.loadAttempts = container.mPlayerPageExpand.getMeasuredHeight()
                    - container.mTopMargin * 2;
            ConstraintSet cs = new ConstraintSet();
            cs.clone(container.mPlayerPageExpand);
            cs.clear(R.id.player_container_expand_rl, 4);
            cs.applyTo(container.mPlayerPageExpand);
            if (container.orientation == Configuration.ORIENTATION_PORTRAIT
                    && PlayerContainer.isFinishedState(container.currentPlayerType)) {
                container.setPortrait();
            }
        }
    }
}
