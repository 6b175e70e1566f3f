/*
 * A click listener with two unrelated modes, chosen by buttonType. Type 0 passes an ACPS dialog's
 * negative button to AcpsBridge.handleDialogButton; any other value toggles an interest section
 * through InterestSectionLoadCallback.toggleExpand. The fields are stored untyped and cast back in
 * onClick, so callers must pass values in the order and types the chosen branch expects.
 */
package app.acps.bridge

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref
import live.free.tv.classes.TvGridRecyclerView
import live.free.tv.onboarding.InterestSectionLoadCallback
import org.json.JSONObject

class OnboardingButtonClickListener : View.OnClickListener {

    private val target: Any
    private val key: Any
    private val dialogInfo: Any
    /**
     * The field is typed as KeyEvent.Callback because both the Activity used by type 0 and the
     * RelativeLayout used by the other branch implement it.
     */
    private val extra: KeyEvent.Callback
    private val scheme: Any
    private val buttonType: Int

    constructor(
        target: Any,
        key: Any,
        dialogInfo: Any,
        extra: KeyEvent.Callback,
        scheme: Any,
        buttonType: Int
    ) {

        this.target = target
        this.key = key
        this.dialogInfo = dialogInfo
        this.extra = extra
        this.scheme = scheme
        this.buttonType = buttonType
    }

    override fun onClick(view: View) {
        when (buttonType) {

            0 -> {

                val bridge = target as AcpsBridge
                val key = key as String
                val dialogInfo = dialogInfo as JSONObject
                val activity = extra as Activity
                // The Ref is read at click time, so the listener gets the scheme that
                // DialogButtonCountdownTimer stored.
                val scheme = scheme as Ref.ObjectRef<*>
                AcpsBridge.handleDialogButton(bridge, key, dialogInfo, "negative", activity, scheme.element as String)
            }
            else -> {

                val section = target as InterestSectionLoadCallback
                val grid = key as ImageView
                val recyclerView = dialogInfo as TvGridRecyclerView
                val view: RelativeLayout = extra as RelativeLayout
                val favoriteView = scheme as ImageView
                InterestSectionLoadCallback.toggleExpand(section, grid, recyclerView, view, favoriteView)
            }
        }
    }
}
