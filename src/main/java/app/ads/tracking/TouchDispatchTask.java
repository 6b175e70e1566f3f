/*
 * Replays a tap on a view by dispatching a stored down event followed by an up event.
 */
package app.ads.tracking;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatchTask implements Runnable {
    public final View view;
    public final MotionEvent downEvent;
    public final MotionEvent upEvent;

    public TouchDispatchTask(View view, MotionEvent downEvent, MotionEvent upEvent) {
        this.view = view;
        this.downEvent = downEvent;
        this.upEvent = upEvent;
    }

    /**
     * Down is dispatched before up so the view sees a complete gesture. Each event is null-checked
     * on its own, so a missing down still dispatches up, and a null view dispatches nothing.
     */
    public final void run() {
        View view = this.view;
        if (view != null) {
            MotionEvent downEvent = this.downEvent;
            if (downEvent != null) {
                view.dispatchTouchEvent(downEvent);
            }
        }
        if (view != null) {
            MotionEvent upEvent = this.upEvent;
            if (upEvent != null) {
                view.dispatchTouchEvent(upEvent);
            }
        }
    }
}
