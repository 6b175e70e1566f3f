package app.fennetia.sdk

import android.content.Context

object Utils {
    /**
     * dp scaled by the screen density, unrounded: 1dp at 2.625 density gives 2.625px.
     */
    fun convertDpToPixel(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
