/*
 * Shows the stored push-notification history as list rows and keeps it in sync with PushUtils.
 * reload reads the history array in reverse, and saveItemOrder writes the rows back in reverse, so
 * a load-then-save round trip keeps the stored order. getView binds each recycled row and wires
 * its delete, open and unfavorite/unfollow actions. Deleting or opening a row goes through
 * saveItemOrder, which replaces the shared history under PushUtils.historyLock, queues the save on
 * the worker and redraws. The Callback2 listener is called after each reload and deletion.
 */
package app.belrovia

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.concurrent.futures.a_2
import androidx.fragment.app.FragmentActivity
import app.info.AcpsManager
import app.info.AcpsResult
import live.free.tv.fragments.BelroViaFragment
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import push.PushItem
import push.PushUtils
import org.json.JSONArray
import app.ads.tracking.Analytics
import app.ads.tracking.FavoriteRefreshTask
import app.ads.tracking.LocalDataCache
import app.ads.tracking.UserSettings
import app.ads.tracking.PageEventTask
import app.ads.tracking.SettingsCache
import app.ads.tracking.WatchlistRemoveTask
import api.BaseWebViewClient
import api.UriSchemeHandler

/**
 * The ArrayAdapter resource is 0 because getView below always inflates listitem_push itself and
 * never uses a default row layout.
 */
class BelroViaAdapter(activity: FragmentActivity, listener: Callback2?) : ArrayAdapter<PushItem>(activity, 0) {
    /**
     * Holds the activity itself; the in-app ad path in getView casts it back to Activity, which
     * works only because of this.
     */
    private val context: Context = activity
    private val callback: Callback2? = listener

    fun reload() {
        clear()
        val items = ArrayList<PushItem>()
        PushUtils.getInstance()
        val ctx = context
        val history = PushUtils.getHistory(ctx)
        // Walks indexes from length-1 down to 0, so history [A, B, C] is listed as C, B, A;
        // entries that are not JSON objects are skipped.
        var i = history.length()
        while (--i >= 0) {
            val obj = history.optJSONObject(i) ?: continue
            items.add(PushItem(ctx, obj))
        }
        addAll(items)
        // The listener passed to the constructor is told that the list changed.
        callback?.onLoad()
    }

    fun saveItemOrder() {
        val items = JSONArray()
        // Writes rows from last to first, undoing the reversal in reload: rows C, B, A are saved
        // as [A, B, C].
        var i = count
        while (--i >= 0) {
            items.put(getItem(i)!!.toJson())
        }
        val pushUtils = PushUtils.getInstance()
        val ctx = context
        // The in-memory history is replaced under PushUtils.historyLock, and only then is the save
        // queued on the worker, so the save sees the new array.
        synchronized(PushUtils.historyLock) {
            PushUtils.history = items
        }
        PushUtils.postToWorker { PushUtils.saveHistory(ctx) }
        // Redraws all rows, which is how a clicked row picks up its read background.
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val convertView1: View
        val holder: ViewHolder
        val ctx = context
        // A new row is inflated and its child views are looked up once and stored in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView1 = LayoutInflater.from(ctx).inflate(R.layout.listitem_push, null)
            holder = ViewHolder()
            holder.reviewRoot = convertView1.findViewById(R.id.listitem_push_review_root_cl)
            holder.thumbnailIcon = convertView1.findViewById(R.id.listitem_push_thumbnail_icon_iv)
            holder.thumbnail = convertView1.findViewById(R.id.listitem_push_thumbnail_iv)
            holder.titleView = convertView1.findViewById(R.id.listitem_push_review_title_tv)
            holder.contentView = convertView1.findViewById(R.id.listitem_push_review_content_tv)
            holder.deleteButton = convertView1.findViewById(R.id.listitem_push_delete_iv)
            holder.tagView = convertView1.findViewById(R.id.listitem_push_tag_tv)
            holder.timeView = convertView1.findViewById(R.id.listitem_push_time_tv)
            holder.actionView = convertView1.findViewById(R.id.listitem_push_action_tv)
            holder.actionLayout = convertView1.findViewById(R.id.listitem_push_action_ll)
            convertView1.tag = holder
        } else {
            convertView1 = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)!!
        TvUtils.setTextOrHide(holder.titleView, item.title)
        TvUtils.setTextOrHide(holder.contentView, item.body)
        TvUtils.setTextOrHide(holder.timeView, TvUtils.formatRelativeTime(item.time, ctx))
        val doubleCache = UserSettings.doubleCache
        // The flag comes from the cached belroViaSettings JSON, defaulting to "{}", so missing
        // settings mean false and the remote icon/image path below.
        if (SettingsCache.getJsonObject(ctx, "belroViaSettings", "{}").optBoolean("designerPushIconEnable")) {
            holder.thumbnailIcon.visibility = View.GONE
            TvUtils.setTextOrHide(holder.tagView, item.tagText())
            // Maps category to a bundled icon; category_unknown shares the editor-pick icon, and
            // category_favorite_expiration and any unmatched category get the others icon.
            val icon = if (item.category == "category_breaking_news") {
                R.drawable.push_breaking_news_icon
            } else if (item.category == "category_favorite_expiration") {
                R.drawable.push_others_icon
            } else if (item.category == "category_comment_related") {
                R.drawable.push_comment_related_icon
            } else if (item.category == "category_personal_recommend") {
                R.drawable.push_personal_recommend_icon
            } else if (item.category == "category_must_watch") {
                R.drawable.push_must_watch_icon
            } else if (item.category == "category_editor_pick" || item.category == "category_unknown") {
                R.drawable.push_editor_pick_icon
            } else if (item.category == "category_topic_update" || item.category == "category_interest_update") {
                R.drawable.push_topic_update_icon
            } else if (item.category == "category_favorite_update") {
                R.drawable.push_favorite_icon
            } else if (item.category == "category_weather_notification") {
                R.drawable.push_weather_notification_icon
            } else {
                R.drawable.push_others_icon
            }
            holder.thumbnail.setImageDrawable(ctx.getDrawable(icon))
        } else {
            holder.thumbnailIcon.visibility = View.VISIBLE
            // Clears the thumbnail because a recycled row may still show the previous row's
            // category icon or loaded image.
            holder.thumbnail.setImageDrawable(null)
            TvUtils.setTextOrHide(holder.tagView, item.tagText())
            TvUtils.loadIcon(holder.thumbnailIcon, item.iconUrl())
            holder.thumbnail.setBackgroundColor(item.backgroundColor())
            val imageUrl = item.imageUrl
            // A non-empty image replaces the small icon and gets a neutral background while it
            // loads; a null or empty URL leaves icon plus item color.
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                holder.thumbnailIcon.visibility = View.GONE
                holder.thumbnail.setBackgroundColor(ctx.resources.getColor(R.color.freetv_neutral_image))
                TvUtils.loadImageInto(context, imageUrl, holder.thumbnail, -1, null, null)
            }
        }
        // Deleting removes the item, persists the shorter history through saveItemOrder and then
        // tells the listener.
        holder.deleteButton.setOnClickListener {
            remove(item)
            saveItemOrder()
            callback?.onLoad()
        }
        // Unread rows get a gray tint; opening a row clears it.
        holder.reviewRoot.setBackgroundResource(if (item.read) R.drawable.bg_item else R.color.gray_alpha10)
        holder.reviewRoot.setOnClickListener {
            // Marks the item read and persists it before running its action, so the row redraws
            // with the read background.
            item.read = true
            saveItemOrder()
            val params = item.getAnalyticsParams()
            params["by"] = "belroVia"
            val ctx2 = context
            Analytics.getHandler(ctx2).post(PageEventTask(ctx2, params, 2))
            // URLs starting with mbfreetv go to the in-app scheme handler; any other URL is not
            // opened here, and only an iaaId in extras triggers anything.
            if (item.getActionUrl().startsWith("mbfreetv")) {
                UriSchemeHandler.handleUri(ctx2, Uri.parse(item.getActionUrl()))
            } else {
                val extras = item.extras
                if (extras != null) {
                    // -1 is the default when extras have no iaaId, so -1 means no in-app ad.
                    val iaaId = extras.optInt("iaaId", -1)
                    if (iaaId != -1) {
                        AcpsManager.showIaa(ctx2 as Activity, iaaId, object : AcpsManager.BaseWebViewClient() {
                            override fun onResult(result: AcpsResult?) {
                                // Once the in-app ad reports a result, autoShow runs a second page
                                // with its own client.
                                AcpsManager.autoShow(this@BelroViaAdapter.context, object : AcpsManager.BaseWebViewClient() {
                                    override fun onPageLoaded(url: String) {
                                        Analytics.postForceUpdateEvent(this@BelroViaAdapter.context, "iaa")
                                    }

                                    override fun shouldOverrideUrlLoading(activity: Activity?, view: WebView?, url: String?): Boolean {
                                        // Whenever a URL is consumed, either by the base client or
                                        // by handleSpecialUrl, the ad is closed and true stops the
                                        // WebView loading it; otherwise it loads normally.
                                        return if (super.shouldOverrideUrlLoading(activity, view, url)) {
                                            AcpsManager.closeAd()
                                            true
                                        } else if (BaseWebViewClient.handleSpecialUrl(this@BelroViaAdapter.context, url)) {
                                            AcpsManager.closeAd()
                                            true
                                        } else false
                                    }
                                }, true)
                            }
                        })
                    }
                }
            }
        }
        // Hidden and detached first because a recycled row may carry the previous item's action
        // and click handler.
        holder.actionLayout.visibility = View.GONE
        holder.actionLayout.setOnClickListener(null)
        val extras = item.extras
        if (extras != null) {
            // optString returns "" for a missing key, so "" means this item has no unfavorite
            // action.
            val unfavoriteId = extras.optString("unfavoriteId")
            if (unfavoriteId != "") {
                holder.actionLayout.visibility = View.VISIBLE
                // Only a still-favorite item gets a tappable label; otherwise the already-done
                // text is shown with no listener.
                if (LocalDataCache.isFavorite(ctx, unfavoriteId)) {
                    holder.actionView.text = ctx.getString(R.string.push_center_unfavorite)
                    a_2.i(ctx, R.color.freetv_blue, holder.actionView)
                    holder.actionLayout.setOnClickListener {
                        holder.actionView.text = context.getString(R.string.push_center_unfavorited)
                        a_2.i(context, R.color.freetv_neutral_text, holder.actionView)
                        LocalDataCache.runOnLocalThread(FavoriteRefreshTask(context, unfavoriteId))
                        // Removing the listener makes the action fire once per bind.
                        holder.actionLayout.setOnClickListener(null)
                    }
                } else {
                    holder.actionView.text = ctx.getString(R.string.push_center_unfavorited)
                    a_2.i(ctx, R.color.freetv_neutral_text, holder.actionView)
                }
            }
            // Runs after the unfavorite block, so when both ids are present its label replaces the
            // one set above.
            val uninterestId = extras.optString("uninterestId")
            if (uninterestId != "") {
                holder.actionLayout.visibility = View.VISIBLE
                if (LocalDataCache.isInterested(ctx, uninterestId)) {
                    holder.actionView.text = ctx.getString(R.string.push_center_unfollow)
                    a_2.i(ctx, R.color.freetv_blue, holder.actionView)
                    holder.actionLayout.setOnClickListener {
                        holder.actionView.text = context.getString(R.string.push_center_unfollowed)
                        val textColor = context.resources.getColor(R.color.freetv_neutral_text)
                        holder.actionView.setTextColor(textColor)
                        // The unfollow is queued on the local-data thread; the label is changed at
                        // once without waiting for it.
                        LocalDataCache.runOnLocalThread(WatchlistRemoveTask(context, uninterestId))
                        holder.actionLayout.setOnClickListener(null)
                    }
                } else {
                    holder.actionView.text = ctx.getString(R.string.push_center_unfollowed)
                    a_2.i(ctx, R.color.freetv_neutral_text, holder.actionView)
                }
            }
        }
        return convertView1
    }

    // Told after every change of the list, e.g. to show the empty text.
    interface Callback2 {
        fun onLoad()
    }

    /**
     * Caches one row's child views; every field is set only in the inflate branch of getView,
     * before the holder is stored in the row tag.
     */
    class ViewHolder {
        lateinit var reviewRoot: ViewGroup
        lateinit var thumbnailIcon: ImageView
        lateinit var thumbnail: ImageView
        lateinit var titleView: TextView
        lateinit var contentView: TextView
        lateinit var deleteButton: ImageView
        lateinit var tagView: TextView
        lateinit var timeView: TextView
        lateinit var actionView: TextView
        lateinit var actionLayout: LinearLayout
    }
}
