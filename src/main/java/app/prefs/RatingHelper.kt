/*
 * Decides whether to ask the user for an app rating and records that decision in a JSON file,
 * alongside static helpers for starting coroutines, checking ad-session state, reading display
 * metrics and small string and number utilities. The rating path starts in shouldShowRating, which
 * reads cached rating settings and the stored condition object and, when a rule passes, calls
 * saveRatingCondition. saveRatingCondition and saveRatingState each reload the condition file
 * through loadRatingCondition, change some keys and rewrite the whole file, so keys they do not
 * touch are kept. The coroutine helpers merge the caller's context and add Dispatchers.Default
 * when no interceptor is present, and runSuspend hands undispatched cases to invokeSuspend.
 * initialize wires the ad loader and display fields at most once, guarded by the shared initState
 * flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "OPT_IN_USAGE_ERROR")
package app.prefs

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.text.TextUtils
import android.view.WindowManager
import adinit.InitState
import addisplay.DisplayInfo
import adloader.AdSessionLoader
import admanager.AdConfigHolder
import admanager.AdContextHolder
import admanager.AdSessionManager
import adsession.AdSession
import adsession.CreativeType
import app.comments.CommentHelper
import kotlin.coroutines.Continuation as Continuation2
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import kotlinx.coroutines.internal.ScopeCoroutine as ContinuationImpl
import kotlinx.coroutines.CoroutineScope as CoroutineOwner
import kotlinx.coroutines.internal.Segment as SegmentNode
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.DispatchedCoroutine as CancellableContinuationImpl
import kotlinx.coroutines.CompletedExceptionally
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlinx.coroutines.CoroutineScope as ContextProvider
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred as DeferredCoroutine
import app.tasks2.Dimens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.Job as LazyCoroutine
import kotlinx.coroutines.UndispatchedCoroutine as ThreadLocalContinuation
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.CoroutineSingletons
import live.free.tv.InitActivity
import live.free.tv.utils.TvUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.ads.tracking.FlagUpdateTask
import app.ads.tracking.LocalDataCache
import app.ads.tracking.SettingsCache as PreferenceStore
import app.ads.tracking.UserSettings
import retrofit2.Callback
import kotlinx.coroutines.internal.Symbol
import java.io.IOException
import java.util.IllegalFormatException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.regex.PatternSyntaxException

// A suspending block run with a coroutine scope as receiver.
typealias SuspendBlock = suspend CoroutineScope.() -> Any?

object RatingHelper : Callback<Any?>, okhttp3.Callback {
    // Shared by every call to initialize, so the ad wiring runs once for the life of this
    // singleton.
    @JvmField
    val initState = InitState()
    @JvmField
    val resumeToken: Symbol = Symbol("RESUME_TOKEN")
    // Returns start..end-1. When end is Int.MIN_VALUE, end - 1 would wrap to Int.MAX_VALUE, so an
    // empty range is returned instead. For example, rangeUntil(0, 3) gives 0..2.
    @JvmStatic
    fun rangeUntil(start: Int, end: Int): IntRange { return if (end <= Integer.MIN_VALUE) IntRange.EMPTY else IntRange(start, end - 1)
    }
    @JvmStatic
    fun runSuspend(continuation: Continuation2<Any?>, context: CoroutineContext, block: SuspendBlock): Any?
    {
        val oldContext = continuation.context
        // newCoroutineContext merges copyable elements when there are any; otherwise it is a plain
        // plus.
        val newCoroutineContext = oldContext.newCoroutineContext(context)
        // The loop body runs at most once. It continues if there is no Job or the Job is active,
        // and throws the Job's cancellation exception before the block ever starts if the Job is
        // cancelled.
        jobCheck@ while (true) {
            val job = newCoroutineContext[Job.Key] ?: break@jobCheck
            if (job.isActive) break@jobCheck
            throw job.getCancellationException()
        }
        // With an identical context, no dispatch or thread-context switch is needed, so the block
        // starts directly on the caller's thread.
        return if (newCoroutineContext === oldContext) {
            val coroutine = ContinuationImpl(newCoroutineContext, continuation)
            invokeSuspend(coroutine, coroutine, block)
        } else {
            val key = ContinuationInterceptor.Key
            // A different interceptor means the block must be dispatched to it, so it is created
            // unintercepted, wrapped by the new interceptor and resumed cancellably.
            if (newCoroutineContext[key] != oldContext[key]) {
                val coroutine = CancellableContinuationImpl(newCoroutineContext, continuation)
                try {
                    block.createCoroutineUnintercepted(coroutine, coroutine).intercepted()
                        .resumeCancellableWith(Result.success(Unit), null)
                } catch (e: Throwable) {
                    // The coroutine is completed with the failure first, so it is not left
                    // unfinished before the exception propagates.
                    coroutine.resumeWith(failure(e))
                    throw e
                }
                // getResult marks the coroutine suspended unless a result was already set;
                // otherwise it returns the unboxed result or throws the stored failure.
                coroutine.getResult()
            } else {
                // Only non-dispatcher elements changed, so the block runs on this thread.
                // Thread-context elements are installed around the call and restored in finally,
                // even if the block throws or suspends.
                val coroutine = ThreadLocalContinuation(newCoroutineContext, continuation)
                val threadContext = coroutine.context
                val oldState = updateThreadContext(threadContext, null)
                try {
                    invokeSuspend(coroutine, coroutine, block)
                } finally {
                    restoreThreadContext(threadContext, oldState)
                }
            }
        }
    }
    @JvmStatic
    fun saveRatingCondition(context: Context, condition: String) {
        val obj = loadRatingCondition(context)
        try {
            obj.put("condition", condition)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TvUtils.writeFileText(context, "freetv_last_rating_condition.json", obj.toString())
    }
    @JvmStatic
    fun saveRatingState(context: Context, rated: Boolean) {
        val obj = loadRatingCondition(context)
        try {
            obj.put("rated", rated)
            obj.put("time", System.currentTimeMillis())
            obj.put("session", UserSettings.getSessionCount(context))
            obj.put("version", 1136)
            obj.put("playedMinute", UserSettings.getAccumulatedPlayedMinute(context))
            obj.put("playedEpisodeCount", PreferenceStore.getInt2(0, context, "accumulatedPlayedEpisodeCount"))
            obj.put("historyPlayedMinute", PreferenceStore.getInt2(0, context, "accumulatedHistoryPlayedMinute"))
            obj.put("pushOpenCount", PreferenceStore.getInt2(0, context, "accumulatedPushOpenCount"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TvUtils.writeFileText(context, "freetv_last_rating_condition.json", obj.toString())
    }
    // All four network callbacks, from both OkHttp and Retrofit, have empty bodies, so calls
    // routed here do nothing.
    override fun onFailure(call: okhttp3.Call, e: IOException) {
    }
    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
    }
    @JvmStatic
    fun initialize(context: Context) {
        val state = initState
        val applicationContext = context.applicationContext
        requireNonNull(applicationContext, "Application Context cannot be null")
        if (!state.initialized) {
            state.initialized = true
            val manager = AdSessionManager.getInstance()
            val commentHelper = CommentHelper
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one, normally the main thread.
            val handler = Handler()
            manager.loader = AdSessionLoader(handler, applicationContext, commentHelper, manager)
            AdContextHolder.instance.context = applicationContext.applicationContext
            val windowManager = DisplayInfo.windowManager
            DisplayInfo.density = applicationContext.resources.displayMetrics.density
            DisplayInfo.windowManager = applicationContext.getSystemService("window") as WindowManager?
            AdConfigHolder.instance.context = applicationContext.applicationContext
        }
    }
    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
    }
    override fun onResponse(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>) {
    }
    @JvmStatic
    fun asyncStart(owner: CoroutineOwner, block: SuspendBlock): DeferredCoroutine<Any?> {
        val emptyContext = EmptyContext
        val context = owner.newCoroutineContext(emptyContext)
        val dispatcher = Dispatchers.Default
        val fullContext = if (context !== dispatcher && context.get(ContinuationInterceptor.Key) == null) context.plus(dispatcher) else context
        // Started at once (the default start), as async does.
        val coroutine = CoroutineScope(fullContext).async(start = CoroutineStart.DEFAULT, block = block)
        return coroutine
    }
    @JvmStatic
    fun checkNotFinished(session: AdSession): Unit {
        if (session.finished) {
            throw IllegalStateException("AdSession is finished")
        }
    }
    @JvmStatic
    fun checkStarted(session: AdSession) {
        if (session.started) {
            checkNotFinished(session)
        } else {
            throw IllegalStateException("AdSession is not started")
        }
    }
    @JvmStatic
    fun failure(exception: Throwable): Result<Any?> {
        return Result.failure(exception)
    }
    @JvmStatic
    fun getDisplaySize(context: Context): Point {
        val systemService = context.getSystemService("window") as WindowManager
        val defaultDisplay = systemService.getDefaultDisplay()
        val point = Point()
        defaultDisplay.getSize(point)
        return point
    }
    @JvmStatic
    fun dpToPx(value: Int, context: Context): Int {
        return (value * context.getResources().getDisplayMetrics().density).toInt()
    }
    @JvmStatic
    fun checkNativeImpression(session: AdSession) {
        if (CreativeType.NATIVE == session.creativeData.creativeType) {
        } else {
            throw IllegalStateException("Impression event is not expected from the Native AdSession")
        }
    }
    @JvmStatic
    fun formatMessage(str: String, args: Array<Any?>) {
        try {
            String.format(Locale.ENGLISH, str.replace(Regex("\\{\\}"), "%s"), *args)
        } catch (e: PatternSyntaxException) {
            e.message
        } catch (e: IllegalFormatException) {
            e.message
        }
    }
    @JvmStatic
    fun optStringOrNull(key: String, jsonObject: JSONObject): String? {
        return if (jsonObject.has(key)) jsonObject.optString(key) else null
    }
    // bit 1 of defaults selects the empty context, bit 2 the default start mode
    @JvmStatic
    fun launchCoroutine(
        scope: ContextProvider,
        element: ContextElement?,
        block: SuspendBlock,
        defaults: Int
    ): LazyCoroutine {
        var context: CoroutineContext? = element
        if ((defaults and 1) != 0) {
            context = EmptyContext
        }
        val start = if ((defaults and 2) != 0) 1 else 0
        // element is force-unwrapped, so it must be non-null unless bit 1 of defaults is set. For
        // example, defaults = 3 gives an empty context with start = 1.
        var newContext = scope.newCoroutineContext(context!!)
        val dispatcher = Dispatchers.Default
        // The identity check skips adding the dispatcher when the merged context is already
        // Dispatchers.Default itself.
        if (newContext !== dispatcher && newContext.get(ContinuationInterceptor.Key) == null) {
            newContext = newContext.plus(dispatcher)
        }
        val coroutine: LazyCoroutine = CoroutineScope(newContext).launch(start = if (start == 2) CoroutineStart.LAZY else CoroutineStart.DEFAULT) { block() }
        return coroutine
    }
    @JvmStatic
    fun loadRatingCondition(context: Context): JSONObject {
        var obj = JSONObject()
        try {
            obj = JSONObject(TvUtils.readFileText(context, "freetv_last_rating_condition.json"))
        } catch (e: JSONException) {
        }
        return obj
    }
    @JvmStatic
    fun loadRatingSettings(context: Context): JSONObject {
        var obj = JSONObject()
        try {
            obj = JSONObject(TvUtils.readFileText(context, "freetv_rating_settings.json"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return obj
    }
    @JvmStatic
    fun shouldShowRating(context: Context): Boolean {
        val cache = UserSettings.doubleCache
        // Any nonzero lastGoToStoreVersion stops all prompts.
        if (PreferenceStore.getInt2(0, context, "lastGoToStoreVersion") == 0) {
            val session = UserSettings.getSessionCount(context)
            val lastCrashedSession = PreferenceStore.getInt2(-1, context, "lastCrashedSession")
            // Requires more than 3 sessions since the last crash. Session 10 with a crash at 8
            // gives 2, which is blocked; session 12 gives 4, which passes.
            if (lastCrashedSession == -1 || session - lastCrashedSession > 3) {
                // The settings are cached in a static field after the first load, so later changes
                // to the settings file are not seen while the cache is set.
                if (InitActivity.cachedSettings == null) {
                    InitActivity.cachedSettings = loadRatingSettings(context)
                }
                val settings = InitActivity.cachedSettings
                // Settings times are in seconds and converted to milliseconds here. The first
                // launch time is also treated as seconds. reshowTime defaults to 86400 seconds.
                val showTime = settings!!.optLong("showTime") * 1000L
                val reshowTime = settings.optLong("reshowTime", 86400) * 1000L
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - UserSettings.getFirstLaunchTime(context) * 1000L >= showTime) {
                    val obj = loadRatingCondition(context)
                    val rated = obj.optBoolean("rated")
                    val ratedTime = obj.optLong("time")
                    var ratedSession = obj.optInt("session")
                    val ratedVersion = obj.optInt("version")
                    obj.optInt("playedMinute")
                    obj.optInt("playedEpisodeCount")
                    obj.optInt("historyPlayedMinute")
                    val ratedPushOpenCount = obj.optInt("pushOpenCount")
                    // A time of 0 means no rating state was ever saved, so the reshow wait does
                    // not apply.
                    if (ratedTime == 0L || currentTimeMillis - ratedTime >= reshowTime) {
                        if (ratedSession == 0) {
                            // When firstLaunchVersion is missing, 1136 is stored, but the local
                            // value stays -1. That passes the < 324 test, so ratedSession becomes
                            // the current session and later checks use the reshow threshold, not
                            // first.
                            val firstLaunchVersion = PreferenceStore.getInt2(-1, context, "firstLaunchVersion")
                            if (firstLaunchVersion == -1) {
                                PreferenceStore.putInt(1136, context, "firstLaunchVersion")
                            }
                            if (firstLaunchVersion < 324) {
                                LocalDataCache.runOnLocalThread(FlagUpdateTask(context, false))
                                ratedSession = session
                            }
                        }
                        // A recorded rating with version 1136 blocks every condition.
                        if (rated && ratedVersion == 1136) {
                            return false
                        }
                        // Without a conditions array in the settings, only the session rule is
                        // checked.
                        var conditions = settings.optJSONArray("conditions")
                        if (conditions == null) {
                            conditions = JSONArray()
                            conditions.put("session")
                        }
                        var i = 0
                        // Conditions are tried in array order. The first one that passes writes
                        // its name to the condition file and returns true, and unrecognised names
                        // fall through.
                        while (i < conditions.length()) {
                            val condition = conditions.optString(i)
                            // Thresholds depend on state. Rated uses upgrade (50), never prompted
                            // (ratedSession 0) uses first (5), and otherwise reshow (20) applies.
                            // For example, ratedSession 12 and session 32 gives 20, which passes.
                            if (condition == "session") {
                                if (rated) {
                                    if (session - ratedSession >= settings.optInt("upgrade", 50)) {
                                        saveRatingCondition(context, "session")
                                        return true
                                    }
                                } else if (ratedSession == 0) {
                                    if (session >= settings.optInt("first", 5)) {
                                        saveRatingCondition(context, "session")
                                        return true
                                    }
                                } else if (session - ratedSession >= settings.optInt("reshow", 20)) {
                                    saveRatingCondition(context, "session")
                                    return true
                                }
                            } else if (condition == "playedMinute") {
                                // this condition is not evaluated
                            } else if (condition == "playedMinuteClosedFromHistory") {
                                // this condition is not evaluated
                            } else if (condition == "playedEpisodeCount") {
                                // this condition is not evaluated
                            } else if (condition == "historyPlayedMinute") {
                                // this condition is not evaluated
                            } else if (condition == "pushOpenCount") {
                                // Mirrors the session rule with push-open counts:
                                // upgradePushOpenCount 15, firstPushOpenCount 5 and
                                // reshowPushOpenCount 10 are measured against the count saved with
                                // the rating state.
                                val pushOpenCount = PreferenceStore.getInt2(0, context, "accumulatedPushOpenCount")
                                if (rated) {
                                    if (pushOpenCount - ratedPushOpenCount >= settings.optInt("upgradePushOpenCount", 15)) {
                                        saveRatingCondition(context, "pushOpenCount")
                                        return true
                                    }
                                } else if (ratedPushOpenCount == 0) {
                                    if (pushOpenCount >= settings.optInt("firstPushOpenCount", 5)) {
                                        saveRatingCondition(context, "pushOpenCount")
                                        return true
                                    }
                                } else if (pushOpenCount - ratedPushOpenCount >= settings.optInt("reshowPushOpenCount", 10)) {
                                    saveRatingCondition(context, "pushOpenCount")
                                    return true
                                }
                            }
                            i++
                        }
                        return false
                    }
                    return false
                }
                return false
            }
            return false
        }
        return false
    }
    @JvmStatic
    fun invokeSuspend(coroutine: ContinuationImpl<Any?>, receiver: ContinuationImpl<Any?>, block: SuspendBlock): Any? {
        // Exceptions from the block become CompletedExceptionally, so makeCompletingOnce records a
        // failure instead of letting the throw escape past the coroutine state.
        val result = try { block.startCoroutineUninterceptedOrReturn(receiver, coroutine) } catch (e: Throwable) { CompletedExceptionally(e, false) }
        // A block that suspends returns this marker unchanged, and the coroutine delivers the
        // value later by resuming the caller's continuation.
        var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
        if (result !== outcome) {
            val state = coroutine.makeCompletingOnce(result)
            // COMPLETING_WAITING_CHILDREN leaves COROUTINE_SUSPENDED as the outcome. A stored
            // failure is rethrown, and any other state is unboxed and returned.
            if (state !== COMPLETING_WAITING_CHILDREN) {
                if (state is CompletedExceptionally) throw state.cause
                outcome = state.unboxState()
            }
        }
        return outcome
    }
    @JvmStatic
    fun withStep(progression: IntProgression, step: Int): IntProgression {
        if (step > 0) {
        } else throw IllegalArgumentException("Step must be positive, was: $step.")
        return IntProgression.fromClosedRange(progression.first, progression.last, if (progression.step > 0) step else -step)
    }
    @JvmStatic
    fun emptyJob(): JobImpl {
        return JobImpl(null)
    }
    @JvmStatic
    fun requireNonNull(value: Any?, message: String): Unit {
        if (value == null) {
            throw IllegalArgumentException(message)
        }
    }
    @JvmStatic
    fun requireNotEmpty(value: String?, message: String): Unit {
        if (TextUtils.isEmpty(value)) {
            throw IllegalArgumentException(message)
        }
    }
    @JvmStatic
    fun cancelJob(context: CoroutineContext, e: CancellationException) {
        context.get(Job.Key)?.cancel(e)
    }
    @JvmStatic
    fun toSegment(value: Any?): SegmentNode<*> {
        return if (value === Dimens.CLOSED) throw IllegalStateException("Does not contain segment".toString()) else value as SegmentNode<*>
    }
    @JvmStatic
    fun isClosed(value: Any?): Boolean {
        return value === Dimens.CLOSED
    }
    @JvmStatic
    fun toLowerLocale(value: String?): String {
        return (value as java.lang.String?)?.toLowerCase(Locale.ENGLISH) ?: ""
    }
    @JvmStatic
    fun expandCapacity(capacity: Int): Int {
        return if (capacity >= 0) {
            if (capacity < 3) {
                capacity + 1
            } else if (capacity < 1073741824) {
                (capacity / 0.75f + 1.0f).toInt()
            } else Int.MAX_VALUE
        } else capacity
    }
    @JvmStatic
    fun normalize(value: String?): String {
        return RatingHelper.toLowerLocale(value).trim { it <= ' ' }
    }
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result.Failure) {
            throw (result as Result.Failure).exception
        }
    }
}
