/*
 * Lets the user close the shrunken player by dragging it onto the tab bar. While the player is
 * shrinking, each move event (action 2) compares the player's bottom edge with the parent height
 * minus the tab height. Over that line, the main page's close strip is shown in red with its icon;
 * otherwise it is shown in dark blue with its text. On release (action 1) the strip is hidden, and
 * if the player was let go over the tab bar the press is logged and the player closed. Returning
 * false leaves the event to other handlers.
 */
package live.free.tv.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.PlayerOpenListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

public final class PlayerPageShrinkTouchListener implements View.OnTouchListener {
  public final PlayerContainer container;

  public PlayerPageShrinkTouchListener(final PlayerContainer container) {
    this.container = container;
  }

  @Override
  public final boolean onTouch(final View view, final MotionEvent motionEvent) {
    final PlayerContainer container = this.container;
    if (motionEvent.getAction() == 2 && container.mPlayerPageShrink.isShrinking) {
      // Example: a 200-pixel player at y 1500, in an 1800-pixel parent with a 150-pixel tab
      // height, has its bottom at 1700, past the 1650 limit, so it counts as over the tab bar.
      final float bottom = container.mPlayerPageShrink.getY() + container.mPlayerPageShrink.getHeight();
      final int parentHeight = ((View) container.mPlayerPageShrink.getParent()).getHeight();
      final Context context = container.context;
      RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
      // Dragging over the tab bar area marks the player for closing.
      if (bottom > parentHeight - (int) context.getResources().getDimension(R.dimen.tab_height)) {
        final PlayerContainer.PlayerListener mListener = container.mListener;
        if (mListener != null) {
          // The listener is cast to PlayerOpenListener to reach its page, so any other
          // PlayerListener type fails the cast here.
          final MainPage page = ((PlayerOpenListener) mListener).page;
          MainPage.inflateShrinkCloseView(page);
          page.shrinkCloseView.setVisibility(View.VISIBLE);
          page.shrinkCloseView.setBackgroundColor(page.getResources().getColor(R.color.freetv_red));
          page.shrinkCloseImage.setVisibility(View.VISIBLE);
          page.shrinkCloseText.setVisibility(View.GONE);
        }
      } else {
        final PlayerContainer.PlayerListener mListener2 = container.mListener;
        if (mListener2 != null) {
          final MainPage page = ((PlayerOpenListener) mListener2).page;
          MainPage.inflateShrinkCloseView(page);
          page.shrinkCloseView.setVisibility(View.VISIBLE);
          page.shrinkCloseView.setBackgroundColor(page.getResources().getColor(R.color.freetv_blue_dark));
          page.shrinkCloseText.setVisibility(View.VISIBLE);
          page.shrinkCloseImage.setVisibility(View.GONE);
        }
      }
    } else if (motionEvent.getAction() == 1 && container.mPlayerPageShrink.isShrinking) {
      final PlayerContainer.PlayerListener mListener3 = container.mListener;
      if (mListener3 != null) {
        final MainPage page = ((PlayerOpenListener) mListener3).page;
        MainPage.inflateShrinkCloseView(page);
        page.shrinkCloseView.setVisibility(View.GONE);
        page.shrinkCloseImage.setVisibility(View.GONE);
        page.shrinkCloseText.setVisibility(View.GONE);
      }
      // The bottom edge is measured again at release rather than reused from an earlier move
      // event, so the close decision uses the final position.
      final float bottom = container.mPlayerPageShrink.getY() + container.mPlayerPageShrink.getHeight();
      final int parentHeight = ((View) container.mPlayerPageShrink.getParent()).getHeight();
      final Context context = container.context;
      RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
      if (bottom > parentHeight - (int) context.getResources().getDimension(R.dimen.tab_height)) {
        HashMap map = android.support.v4.media.a_2.m("button", "close-shrink");
        Analytics.postMappedEvent(container.context, "playerButtonPressed", map);
        container.closePlayer();
      }
    }
    return false;
  }
}
