/*
 * Global layout listener that calls the callback with the view on the first layout with a positive
 * size and again whenever the measured width changes. It removes itself the first time a layout
 * pass sees the same width as last recorded.
 */
package app.view.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WidthChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public Integer lastWidth;
  public final View view;
  public final Function1<View, Unit> listener;

  public WidthChangeListener(View view, Function1<View, Unit> listener) {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onGlobalLayout() {
    final Integer w = this.lastWidth;
    final View v = view;
    // Example: passes with widths 0, 300, 300. The first is skipped for lacking a size, the second
    // records 300 and invokes the callback, and the third matches and unregisters.
    if (w != null && v.getMeasuredWidth() == w) {
      v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      return;
    }
    if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
      // 有沒寬高怎麼比較
      return;
    }

    // 如果不相同
    if (!(w != null && v.getMeasuredWidth() == w)) {
      this.lastWidth = view.getMeasuredWidth();
      listener.invoke(view);
    }
  }
}
