/*
 * Sets the position of a balloon's arrow image along one axis, chosen by m.g_2.a(k.n). For 2 and 3
 * it compares the second entries of Balloon.m for the balloon's content view and for the anchor,
 * each minus l(), and sets arrow.y. For 0 and 1 it compares the first entries and sets arrow.x. A
 * second choice, m.g_2.a(k.m), picks an offset scaled from c.a's size or one following the anchor,
 * kept within bounds.
 */
package app.balloon

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.skydoves.balloon.Balloon
import kotlin.NoWhenBranchMatchedException

/**
 * A runnable class for positioning the balloon's arrow.
 * The arrow's offset depends on a relation between the anchor and the balloon.
 */
class BalloonOffsetUpdater(
    @JvmField val arrow: AppCompatImageView,
    @JvmField val balloon: Balloon,
    @JvmField val anchor: View
) : Runnable {

    /** updates the arrow's offset. */
    override fun run() {
        with (balloon) {
            // 0 and 1 place the arrow along the x axis, 2 and 3 along the y axis.
            when (m.g_2.a(k.n)) {
                2, 3 -> {
                    val bodyY = Balloon.m(d.contentView)[1] - l()
                    val anchorY = Balloon.m(anchor)[1] - l()
                    // Default offset, kept when no branch below replaces it. With k.k = 20 and k.o
                    // = 0.5 it is 10, so maxOffset = j() - 10.
                    var offset = k.k.toFloat() * k.o
                    val maxOffset = j() - offset
                    // This is integer division, so a k.k of 21 gives 10, while the x branch
                    // divides by 2f and gives 10.5.
                    val centerOffset = k.k / 2
                    when (m.g_2.a(k.m)) {
                        0 -> {
                            offset = c.a.height * k.l - centerOffset
                        }
                        1 -> {
                            // The offset moves only when the anchor's far edge reaches the body's
                            // start. Otherwise the default stays.
                            if (anchor.height + anchorY >= bodyY) {
                                if (j() + bodyY >= anchorY) {
                                    val candidate = anchor.height * k.l + anchorY - bodyY - centerOffset
                                    if (!(candidate <= k.k * 2)) {
                                        // A candidate at or below 2 * k.k keeps the default, and
                                        // one above j() - 2 * k.k uses maxOffset. Example: anchor
                                        // height 40, k.l 0.5, anchorY 150, bodyY 100, k.k 20 gives
                                        // 20 + 150 - 100 - 10 = 60, which lies within 40..260 for
                                        // j() = 300.
                                        offset = if (!(candidate > j() - k.k * 2)) candidate else maxOffset
                                    }
                                } else {
                                    offset = maxOffset
                                }
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    arrow.y = offset
                }
                0, 1 -> {
                    val bodyX = Balloon.m(d.contentView)[0]
                    val anchorX = Balloon.m(anchor)[0]
                    var offset = k.k.toFloat() * k.o
                    val maxOffset = k() - offset
                    val centerOffset = k.k / 2f
                    when (m.g_2.a(k.m)) {
                        0 -> {
                            offset = c.a.width * k.l - centerOffset
                        }
                        1 -> {
                            if (anchor.width + anchorX >= bodyX) {
                                if (k() + bodyX >= anchorX) {
                                    val candidate = anchor.width * k.l + anchorX - bodyX - centerOffset
                                    if (!(candidate <= k.k * 2)) {
                                        offset = if (!(candidate > k() - k.k * 2)) candidate else maxOffset
                                    }
                                } else {
                                    offset = maxOffset
                                }
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    arrow.x = offset
                }
            }
        }
    }
}
