/*
 * One click-listener type serves three unrelated buttons, chosen by buttonType. Type 0 passes an
 * ACPS dialog's neutral button to AcpsBridge.handleDialogButton, type 1 submits a problem report,
 * and any other value casts a vote. The five untyped fields are cast back per branch in onClick,
 * so each constructor call must pass its arguments in the order and types that branch expects. A
 * mismatch fails with ClassCastException when the button is clicked, not when the listener is
 * built.
 */
package app.acps.bridge

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.tracking.Analytics
import api.ChannelItem
import api.ItemInfo
import api.UrlItem
import kotlin.jvm.internal.Ref
import live.free.tv.MainPageRunnable
import live.free.tv.dialogs.ProblemReportDialog
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import org.json.JSONArray
import org.json.JSONObject
import caldador.VoteController
import caldador.VoteController.VoteItem

class DialogButtonClickListener : View.OnClickListener {

    private val target: Any
    private val key: Any
    private val dialogInfo: Any
    /**
     * A null extra or scheme only suits type 1, whose channel and URL items are nullable; the
     * other branches cast these fields to non-null types.
     */
    private val extra: Any?
    private val scheme: Any?
    private val buttonType: Int

    constructor(
        target: Any,
        key: Any,
        dialogInfo: Any,
        extra: Any?,
        scheme: Any?,
        buttonType: Int
    ) {

        this.target = target
        this.key = key
        this.dialogInfo = dialogInfo
        this.extra = extra
        this.scheme = scheme
        this.buttonType = buttonType
    }

    /**
     * The target id is stored in key and the vote item in scheme, matching the casts in the
     * default branch of onClick.
     */
    constructor(
        voteController: VoteController,
        dialogInfo: JSONObject,
        targetId: String,
        extra: String,
        voteTargetId: VoteItem
    ) {

        buttonType = 2
        target = voteController
        this.dialogInfo = dialogInfo
        this.key = targetId
        this.extra = extra
        this.scheme = voteTargetId
    }

    override fun onClick(view: View) {
        when (buttonType) {
            0 -> {

                val bridge = target as AcpsBridge
                val key = key as String
                val dialogInfo = dialogInfo as JSONObject
                val activity = extra as Activity
                // scheme is a shared Ref, so the click uses whatever string it holds at that
                // moment.
                val scheme = scheme as Ref.ObjectRef<*>
                AcpsBridge.handleDialogButton(bridge, key, dialogInfo, "neutral", activity, scheme.element as String)
            }
            1 -> {

                val dialogs = target as ProblemReportDialog
                val realContext = key as Context
                val items = dialogInfo as ArrayList<*>
                val channelItem = extra as ChannelItem?
                val urlItem = scheme as UrlItem?
                dialogs.cancel()
                TvUtils.showToast(1, realContext.getString(R.string.problem_report_thanks_message))
                val hashMap: MutableMap<String, Any> = HashMap<String, Any>()
                val jSONArray = JSONArray()
                var index = 0
                val size = items.size
                // Only pinned items count. For example, items [A pinned, B unpinned, OTHER pinned
                // named "buffering"] give issues [A's category, "OTHER"] and other = "buffering";
                // with several pinned OTHER items, the last name wins.
                while (index < size) {
                    
                    val issue = items[index] as ItemInfo
                    if (issue.isPinned) {

                        val category = issue.category
                        jSONArray.put(category)
                        if (category == "OTHER") {
                            hashMap["other"] = issue.name
                        }
                    }
                    index++
                }
                hashMap["issues"] = jSONArray
                // The report is posted to the analytics handler only when there is a channel item;
                // urlItem may still be null.
                if (channelItem != null) {
                    Analytics.getHandler(realContext).post(
                        MainPageRunnable(
                            channelItem,
                            hashMap,
                            urlItem,
                            realContext,
                            1
                        )
                    )
                }
            }
            else -> {
                // case 2
                val voteController = target as VoteController
                val dialogInfo2 = dialogInfo as JSONObject
                val key2 = key as String
                val extra2 = extra as String
                val voteTargetId = scheme as VoteItem
                // optBoolean returns false when "votable" is absent, so such a dialog ignores the
                // click.
                if (dialogInfo2.optBoolean("votable")) {

                    voteController.vote(key2, extra2, voteTargetId.voteTarget)
                }
            }
        }
    }
}
