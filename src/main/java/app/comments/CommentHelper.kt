/*
 * Builds and posts comment requests: the target's identity is copied from a JSONObject into an
 * ArrayMap by putTargetParams, extra keys are added, and ApiClient.postForm sends the map to a
 * base URL with a funcs suffix, passing a callback. Alongside these are readers for in-app message
 * preview ids in notification JSON, a coroutine resume routine, a per-call trigger timer, and
 * collection-to-array copies. The object also implements Glide's DiskCache with members that store
 * and return nothing. Calls share no state apart from the two constant fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import comment.ui.CommentPostCallback
import comment.ui.CommentThreadCallback
import comment.ui.RetryRequestCallback
import comment.ui.TweetFetchCallback
import com.onesignal.OneSignal
import com.onesignal.OSInAppMessagePreviewHandler
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.internal.Symbol as k_2
import kotlinx.coroutines.DispatchedTask as j0_2
import kotlinx.coroutines.UndispatchedCoroutine
import live.free.tv.fragments.CommentReplyFragment
import live.free.tv.fragments.CommentThreadFragment
import live.free.tv.utils.TvUtils
import okhttp3.Callback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.Continuation as d_2
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache

object CommentHelper : DiskCache {

    @JvmStatic
    fun hasBroadcastReceiver(context: Context, intent: Intent): Boolean {
        val pm = context.packageManager
        // Returns true when at least one receiver matches the intent, queried with no flags. A
        // null or empty list gives false.
        val activities = pm.queryBroadcastReceivers(intent, 0)
        val isIntentSafe = activities != null && activities.size > 0
        return isIntentSafe
    }

    @JvmStatic
    fun loadCommentReplies(
        activity: FragmentActivity,
        replyTo: String?, cursor: String?,
        replyFrag: CommentReplyFragment, target: JSONObject
    ) {
        // The refresh indicator shows only for the first page (null or empty cursor); a later page
        // clears it.
        replyFrag.setRefreshingState(!TvUtils.isNotNullOrEmpty(cursor))
        val params: ArrayMap<String, Any?> = ArrayMap()
        putTargetParams(params, target)
        // Both keys are always set, even when replyTo or cursor is null.
        params["replyTo"] = replyTo
        params["cursor"] = cursor
        params["appendNextTierReply"] = true
        ApiClient.postForm(
            ApiClient.buildBaseUrl(activity) + "&funcs=getCommentReplies",
            params, CommentPostCallback(
                activity, activity, target, replyTo,
                replyFrag
            )
        )
    }

    @JvmStatic
    fun loadCommentThread(
        activity: FragmentActivity, threadFrag: CommentThreadFragment,
        target: JSONObject, messageId: String?
    ) {
        // True exactly when messageId is null or empty. The same value drives the refresh
        // indicator and goes to CommentThreadCallback.
        val hasMore = !TvUtils.isNotNullOrEmpty(messageId)
        threadFrag.setRefreshingState(hasMore)
        val params: ArrayMap<String, Any?> = ArrayMap()
        putTargetParams(params, target)
        if (TvUtils.isNotNullOrEmpty(null)) {
            params["messageId"] = null
        }
        // The message id travels under the cursor key.
        params["cursor"] = messageId
        params["appendNextTierReply"] = true
        ApiClient.postForm(
            ApiClient.buildBaseUrl(activity) + "&funcs=getCommentThread",
            params, CommentThreadCallback(
                activity, threadFrag, activity, target,
                hasMore
            )
        )
    }

    @JvmStatic
    fun loadTweet(
        activity: FragmentActivity,
        fragment: CommentReplyFragment, tweetId: String?
    ) {
        // Always shows the refresh indicator for a single tweet fetch, whatever the id.
        fragment.setRefreshingState(true)
        val params: ArrayMap<String, Any?> = ArrayMap()
        // Only messageId is sent, with no target keys.
        params["messageId"] = tweetId
        ApiClient.postForm(
            ApiClient.buildBaseUrl(activity) + "&funcs=getTweet",
            params, TweetFetchCallback(activity, fragment, activity)
        )
    }

    /**
     * Reads the in-app message preview id from the "custom" data of a notification,
     * or returns null when there is none.
     */
    @JvmStatic
    fun getInAppMessagePreviewId(messageJson: JSONObject): String? {
        var custom: JSONObject
        try {
            // custom holds JSON text rather than a nested object, so text that does not parse as
            // an object returns null.
            custom = JSONObject(messageJson.optString("custom"))
        } catch (e: JSONException) {
            return null
        }
        if (!custom.has("a")) {
            return null
        }
        // The id sits at custom.a.os_in_app_message_preview_id. When a is not an object, or the
        // key is absent, the result is null.
        val additionalData = custom.optJSONObject("a")
        var previewId: String? = null
        if (null != additionalData
                && additionalData.has("os_in_app_message_preview_id")
        ) {
            previewId = additionalData.optString("os_in_app_message_preview_id")
        }
        return previewId
    }

    @JvmStatic
    fun likeComment(
        context: Context,
        messageId: String?, target: JSONObject,
        unlike: Boolean
    ) {
        val params: ArrayMap<String, Any?> = ArrayMap()
        putTargetParams(params, target)
        params["messageId"] = messageId
        // Without unlike, the cancel key is left out entirely.
        if (unlike) {
            params["cancel"] = 1
        }
        // The URL comes from f_2.c, not buildBaseUrl. The response goes to a RetryRequestCallback,
        // and no caller callback is involved.
        ApiClient.postForm(
            androidx.appcompat.app.f_2.c(context, StringBuilder(), "&funcs=likeComment"),
            params, RetryRequestCallback(context)
        )
    }

    /**
     * Shows the in-app message preview carried by the given notification data.
     *
     * @return false when the data holds no preview id.
     */
    @JvmStatic
    fun openInAppMessagePreview(activity: Activity, messageJson: JSONObject): Boolean {
        // Returns false without calling the handler when no preview id is found.
        val previewId = getInAppMessagePreviewId(messageJson)
        if (previewId == null) {
            return false
        }
        // The library handler opens the app with the notification data as a one-element JSONArray,
        // then shows the preview.
        return OSInAppMessagePreviewHandler.notificationOpened(activity, messageJson)
    }


    @JvmStatic
    fun postCommentWithImage(
        context: Context, target: JSONObject,
        content: String?, base64: String?, callback: Callback?
    ) {
        val params: ArrayMap<String, Any?> = ArrayMap()
        putTargetParams(params, target)
        params["content"] = content
        // Same as postComment, plus an image key holding the base64 text. A null callback is
        // passed on unchanged.
        params["image"] = base64
        ApiClient.postForm(
            ApiClient.buildBaseUrl(context) + "&funcs=postComment",
            params, callback
        )
    }
    @JvmStatic
    fun postComment(
        context: Context, target: JSONObject,
        content: String?, callback: Callback?
    ) {
        val params: ArrayMap<String, Any?> = ArrayMap()
        putTargetParams(params, target)
        params["content"] = content
        ApiClient.postForm(
            ApiClient.buildBaseUrl(context) + "&funcs=postComment",
            params, callback
        )
    }

    @JvmStatic
    fun putTargetParams(params: ArrayMap<String, Any?>, target: JSONObject) {
        // Example: type "video" adds type, channel and video. "channel" adds channel, "forum" adds
        // forum, and any other type adds only type.
        val type = target.optString("type")
        params["type"] = type
        if (type == "channel") {
            params["channel"] = target.optString("channel")
        } else if (type == "video") {
            params["channel"] = target.optString("channel")
            params["video"] = target.optString("video")
        } else if (type == "forum") {
            params["forum"] = target.optString("forum")
        }
    }

    @JvmStatic
    fun resumeDispatched(currentContext: j0_2<*>,
                                  delegate: d_2<Any?>, onlyCaughtException: Boolean) {
        // The state is read once, and this snapshot feeds both the exception lookup and the
        // success lookup.
        val tempState = currentContext.takeState()
        val baseResult = currentContext.getExceptionalResult(tempState)
        // A non-null exception resumes with a failure result. Only a null there falls back to the
        // successful result.
        val result = if (baseResult != null) Result.failure<Any?>(baseResult) else Result.success(currentContext.getSuccessfulResult<Any?>(tempState))
        if (onlyCaughtException) {
            // This branch requires delegate to be a DispatchedContinuation. Anything else throws
            // ClassCastException here.
            val dispatched = delegate as DispatchedContinuation<Any?>
            // Resume inside the thread context of the wrapped continuation.
            val cont = dispatched.continuation
            val context = cont.context
            // Installs the thread-local elements of the continuation's context and returns the
            // previous values, or NO_THREAD_ELEMENTS when there are none.
            val oldValue = updateThreadContext(context, dispatched.countOrElement)
            val undispatchedCompletion: UndispatchedCoroutine<*>? =
                if (oldValue !== NO_THREAD_ELEMENTS) cont.updateUndispatchedCompletion(context, oldValue) else null
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                // With no completion, the old value is always restored. With one, it is restored
                // only when clearThreadContext() returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } else {
            // The result goes straight to delegate, with no thread-context handling.
            delegate.resumeWith(result)
        }
    }

    @JvmStatic
    fun scheduleTrigger(task: TimerTask?, triggerId: String?, delay: Long) {
        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.DEBUG, "scheduleTrigger: $triggerId delay: $delay")

        // Each call makes a new Timer, with its own thread, named from e_2.e applied to the prefix
        // and triggerId. The task runs once after delay milliseconds. Java's Timer.schedule throws
        // IllegalArgumentException for a negative delay and NullPointerException for a null task.
        Timer(android.support.v4.media.session.e_2.e("trigger_timer:", triggerId)).schedule(task, delay)
    }

    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)
    @JvmField
    val NO_VALUE_MARKER = k_2("NO_VALUE")

    @JvmStatic
    fun toObjectArray(objectCollection: Collection<*>): Array<Any?> {
        val size = objectCollection.size

        // size is only a hint: if the collection changes, the iterator may yield fewer or more
        // elements. For that reason hasNext is checked before each step rather than trusting size.
        if (size == 0) return EMPTY_ARRAY
        val it = objectCollection.iterator()
        if (!it.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any>(size)
        var resultSize = 0
        while (true) {
            result[resultSize++] = it.next()
            if (resultSize >= result.size) {
                if (!it.hasNext()) return result
                // grow by about half
                var newSize = resultSize * 3 + 1 ushr 1
                // Once resultSize * 3 + 1 passes the unsigned 32-bit range, newSize can fall to or
                // below resultSize. The size is then capped at Int.MAX_VALUE - 2, or
                // OutOfMemoryError is thrown when already there.
                if (newSize <= resultSize) {
                    // overflow
                    if (resultSize >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                // Trims to the number of elements actually read. For example, size 5 with only 3
                // elements yields a length-3 array.
                return result.copyOf(resultSize)
            }
        }
    }

    @JvmStatic
    fun toObjectArrayInto(objectCollection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = objectCollection.size

        // This follows the Collection.toArray(T[]) contract: on empty input the caller's array
        // comes back with slot 0 nulled as an end marker.
        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        val it = objectCollection.iterator()
        if (!it.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        // An array that is big enough is filled in place. Otherwise reflection makes one with the
        // same component type, so a String[] argument yields a String[].
        var result = if (size <= array.size) array else
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

        var resultSize = 0
        while (true) {
            result[resultSize++] = it.next()
            if (resultSize >= result.size) {
                if (!it.hasNext()) return result
                // grow by about half
                var newSize = resultSize * 3 + 1 ushr 1
                if (newSize <= resultSize) {
                    // overflow
                    if (resultSize >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                if (result === array) {
                    // Filled in place with room to spare: the slot after the last element is
                    // nulled. For example, 2 elements in a length-5 array null index 2 and leave
                    // indices 3 and 4 untouched.
                    array[resultSize] = null
                    return array
                }
                // A grown or newly made array is trimmed to the element count.
                return result.copyOf(resultSize)
            }
        }
    }

    /**
     * Every lookup misses, whatever the key.
     */
    override fun get(key: Key): File? {
        return null
    }

    /**
     * writer is never called, so nothing is written and no file is created.
     */
    override fun put(key: Key, writer: DiskCache.Writer) {

    }

    /**
     * Nothing is ever stored, so there is nothing to delete or clear.
     */
    override fun delete(key: Key) {
    }

    override fun clear() {
    }

}
