/*
 * Posts a gift participation request and hands the parsed result to caller callbacks. getResult
 * starts a coroutine on the main dispatcher and runs preExecute. It then builds a cookie-carrying
 * Retrofit service, awaits the form-encoded POST and passes the result to processResult. Any
 * exception is logged, and postExecute runs in finally.
 */
package app.fennetia.sdk.gift

import android.content.Context
import app.fennetia.sdk.RetrofitWithCookie
import app.fennetia.sdk.logException
import app.fennetia.sdk.results.GiftParticipateResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object GiftParticipateControl {
    interface Service {
        @FormUrlEncoded
        @POST("deadline_gift/participate_v2")
        suspend fun getResultAsync(
            @Field("d_gift_id") giftId: Int,
            @Field("version") version: String,
            @Field("enter_entry_num") enterNum: Int,
            @Field("no_consumption") noConsumption: Boolean
        ): GiftParticipateResult
    }

    /**
     * Returns the launched Job. Because it runs in GlobalScope, cancelling this Job is the only
     * way to stop the request early.
     */
    fun getResult(context: Context, giftId: Int, enterNum: Int, noConsumption: Boolean, preExecute: (() -> Unit)? = null, postExecute: (() -> Unit)? = null, processResult: ((GiftParticipateResult) -> Unit)? = null) = GlobalScope.launch(Dispatchers.Main) {
        try {
            preExecute?.invoke()
            val service = RetrofitWithCookie(context).retrofit.create(Service::class.java)
            // The version field is sent as a fixed string rather than taken from a parameter.
            val result = service.getResultAsync(giftId, "16000", enterNum, noConsumption)
            processResult?.invoke(result)
        }
        catch (tr: Exception) {
            // Exceptions thrown by preExecute or processResult are also caught here and logged,
            // not rethrown.
            logException(tr)
        }
        finally {
            postExecute?.invoke()
        }
    }
}
