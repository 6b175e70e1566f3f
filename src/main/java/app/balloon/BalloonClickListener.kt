package app.balloon

import android.view.View
import com.skydoves.balloon.Balloon

/**
 * The [View.OnClickListener] for [Balloon].
 * Forwards clicks to the balloon's click listener.
 */
class BalloonClickListener(@JvmField val balloon: Balloon) : View.OnClickListener {

    override fun onClick(view: View) {
        with(balloon) {
            // A click does nothing when g is null.
            g?.a()
        }
    }
}
