/*
 * Fetches the details of one gift by id and hands them to caller callbacks, using the same
 * main-dispatcher flow of preExecute, request, processResult and postExecute as the participation
 * call.
 */
package app.fennetia.sdk.giftdetail

import android.content.Context
import app.fennetia.sdk.RetrofitWithCookie
import app.fennetia.sdk.logException
import app.fennetia.sdk.results.GiftDetailResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object GiftDetailControl {
    interface Service {
        @FormUrlEncoded
        @POST("deadline_gift/get_info")
        suspend fun getResult(
            @Field("d_gift_id") giftId: Int
        ): GiftDetailResult
    }

    fun getResult(context: Context, giftId: Int, preExecute: (() -> Unit)? = null, postExecute: (() -> Unit)? = null, processResult: ((GiftDetailResult) -> Unit)? = null) = GlobalScope.launch(Dispatchers.Main) {
        try {
            preExecute?.invoke()
            val service = RetrofitWithCookie(context).retrofit.create(Service::class.java)
            // Suspends until the POST completes; a failed request throws into the catch below, so
            // processResult is skipped.
            val result = service.getResult(giftId)
            processResult?.invoke(result)
        }
        catch (tr: Exception) {
            // Unlike the participation call, this wraps the caught exception in a new Exception
            // before logging it.
            logException(Exception(tr))
        }
        finally {
            postExecute?.invoke()
        }
    }
}
