/*
 * Measures and sizes one balloon and calls its setup steps, then shows a second balloon above the
 * middle of its layout.
 */
package app.balloon

import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.skydoves.balloon.Balloon

/** a runnable class for showing Balloon instance on the screen. */
class BalloonShowTask(
    @JvmField val balloon: Balloon,
    @JvmField val anchorLayout: RelativeLayout,
    @JvmField val targetBalloon: Balloon,
    @JvmField val targetLayout: RelativeLayout
) : Runnable {

    /**
     * Shows [Balloon] on the screen.
     */
    override fun run() {
        with(balloon) {
            // A measure spec of 0 is UNSPECIFIED, so c.a takes its natural size.
            c.a.measure(0, 0)
            d.width = k()
            d.height = j()
            c.d.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            Balloon.g(this, anchorLayout)
            Balloon.f(this)
        }

        with (targetBalloon) {
            // Example: layout width 400, k() 200 and height 50, j() 150 give x = 100 * i and y =
            // -200. This places the popup's bottom at the layout's top.
            d.showAsDropDown(
                targetLayout,
                ((targetLayout.measuredWidth / 2) - (targetBalloon.k() / 2)) * i,
                -(targetBalloon.j() + targetLayout.measuredHeight)
            )
        }
    }
}
