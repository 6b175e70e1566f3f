package app.balloon

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.skydoves.balloon.Balloon

/**
 * [View.OnTouchListener] for [Balloon].
 * Handles touches outside of the balloon.
 */
class BalloonTouchListener(@JvmField val balloon: Balloon) : View.OnTouchListener {

    /**
     * On Touch callback function for handling touch events.
     * A returning boolean value indicates that the event was consumed or not.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        with (balloon) {
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                // When k.B is set, h() runs before the outside-touch listener is notified.
                if (k.B) {
                    h()
                }
                h?.b(view)
                // Outside touches are always consumed; all other events pass through.
                return true
            }
        }
        return false
    }
}
