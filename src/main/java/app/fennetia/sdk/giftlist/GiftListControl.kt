/*
 * Fetches gift-list data from three POST endpoints through a Retrofit service that is built fresh,
 * with cookie support, on each call. Each public function launches a coroutine on the main
 * dispatcher in GlobalScope, runs preExecute, awaits the suspend request, passes the parsed result
 * to processResult, and runs postExecute in finally. Exceptions are logged and not rethrown, so a
 * failure shows only as processResult never being called.
 */
package app.fennetia.sdk.giftlist

import android.content.Context
import app.fennetia.sdk.RetrofitWithCookie
import app.fennetia.sdk.logException
import app.fennetia.sdk.results.GiftListMyEntriesResult
import app.fennetia.sdk.results.GiftListMyWinsResult
import app.fennetia.sdk.results.GiftListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object GiftListControl {
    interface Service {

        @POST("deadline_gift/get_entry_records")
        suspend fun getMyEntriesResultAsync(): GiftListMyEntriesResult

        @POST("deadline_gift/get_lucky_histories")
        suspend fun getMyWinsResultAsync(): GiftListMyWinsResult

        @FormUrlEncoded
        @POST("deadline_gift/get_list")
        suspend fun getResultAsync(
            @Field("list_type") type: String,
            @Field("start") start: Int
        ): GiftListResult
    }

    fun getMyEntries(
        context: Context,
        preExecute: (() -> Unit)? = null,
        postExecute: (() -> Unit)? = null,
        processResult: ((GiftListMyEntriesResult) -> Unit)? = null
    ): Job = GlobalScope.launch(Dispatchers.Main) {

        // A GlobalScope Job is tied to no lifecycle, so callers must cancel the returned Job to
        // stop late callbacks; a cancellation is an Exception too and is caught and logged below.
        try {
            preExecute?.invoke()
            val service = RetrofitWithCookie(context).retrofit.create(Service::class.java)

            val giftListMyEntriesResult: GiftListMyEntriesResult = service.getMyEntriesResultAsync()

            processResult?.invoke(giftListMyEntriesResult)

        } catch (e: Exception) {
            // The caught exception is kept as the cause of the new one that is logged.
            logException(Exception(e))
        } finally {
            // Runs after success, failure or cancellation, and also when preExecute itself threw.
            postExecute?.invoke()
        }
    }

    fun getMyWins(
        context: Context,
        preExecute: (() -> Unit)? = null,
        postExecute: (() -> Unit)? = null,
        processResult: ((GiftListMyWinsResult) -> Unit)? = null
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        try {
            preExecute?.invoke()
            val service = RetrofitWithCookie(context).retrofit.create(Service::class.java)

            val giftListMyWinsResult: GiftListMyWinsResult = service.getMyWinsResultAsync()

            processResult?.invoke(giftListMyWinsResult)

        } catch (e: Exception) {
            logException(Exception(e))
        } finally {
            postExecute?.invoke()
        }
    }

    fun getResult(
        context: Context,
        type: String,
        startFrom: Int,
        preExecute: (() -> Unit)? = null,
        postExecute: (() -> Unit)? = null,
        processResult: ((GiftListResult) -> Unit)? = null
    ): Job = GlobalScope.launch(Dispatchers.Main) {

        try {
            preExecute?.invoke()
            val service = RetrofitWithCookie(context).retrofit.create(Service::class.java)

            // startFrom is sent as the start field.
            val giftListResult: GiftListResult = service.getResultAsync(type, startFrom)

            processResult?.invoke(giftListResult)

        } catch (e: Exception) {
            logException(Exception(e))
        } finally {
            postExecute?.invoke()
        }
    }
}
