/*
 * Touch listener that makes ClickableSpans in a TextView respond: it maps the touch point to a
 * character offset, selects the span under it on press and clicks it on release.
 */
package api;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class SpanTouchListener implements View.OnTouchListener {
    public final Spannable spannable;

    public SpanTouchListener(SpannableStringBuilder ssb) {
        spannable = ssb;
    }

    @Override
    public final boolean onTouch(View widgetView, MotionEvent touchEvent) {
        int actionType = touchEvent.getAction();
        if (!(widgetView instanceof TextView)) {
            return false;
        }

        TextView widget = (TextView) widgetView;
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions are not consumed and are left
        // to the view.
        if (actionType != 1 && actionType != 0) {
            return false;
        }

        int touchedViewX = (int) touchEvent.getX();
        int touchedViewY = (int) touchEvent.getY();
        // Converts view coordinates to layout coordinates by subtracting padding and adding
        // scroll. Example: x 120 with a left padding of 20 and scrollX 0 gives 100.
        touchedViewX -= widget.getTotalPaddingLeft();
        touchedViewY -= widget.getTotalPaddingTop();
        touchedViewX += widget.getScrollX();
        touchedViewY += widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(touchedViewY), touchedViewX);
        ClickableSpan[] spanAtTouch = spannable.getSpans(offset, offset, ClickableSpan.class);
        // With no span at the offset, any selection is cleared and the event is not consumed.
        if (spanAtTouch.length == 0) {
            Selection.removeSelection(spannable);
            return false;
        }

        if (actionType == 1)
            spanAtTouch[0].onClick(widget);
        else if (actionType == 0) {
            Selection.setSelection(spannable, spannable.getSpanStart(spanAtTouch[0]), spannable.getSpanEnd(spanAtTouch[0]));
        }

        return true;
    }
}
