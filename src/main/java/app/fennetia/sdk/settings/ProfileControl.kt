/*
 * Sends a nickname to user/set_basic_information as a form-encoded POST and hands the stored reply
 * to the caller. getResult starts a coroutine in GlobalScope on the main thread, builds a Retrofit
 * service from RetrofitWithCookie on each call and suspends on the request. The returned Job is
 * the only handle to it.
 */
package app.fennetia.sdk.settings

import android.content.Context
import app.fennetia.sdk.RetrofitWithCookie
import app.fennetia.sdk.logException
import app.fennetia.sdk.results.ProfileResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object ProfileControl {
    interface Service {
        @FormUrlEncoded
        @POST("user/set_basic_information")
        suspend fun getResult(
            @Field("nickname") nickname: String
        ): ProfileResult
    }

    /**
     * Saves the nickname on the server. Same flow as the gift requests: callbacks on the main
     * thread, processResult only on success, postExecute always last.
     */
    fun getResult(context: Context, nickname: String, preExecute: (() -> Unit)? = null, postExecute: (() -> Unit)? = null, processResult: ((ProfileResult) -> Unit)? = null) = GlobalScope.launch(Dispatchers.Main) {
        try {
            preExecute?.invoke()
            val service = RetrofitWithCookie(context).retrofit.create(Service::class.java)
            val result = service.getResult(nickname)
            processResult?.invoke(result)
        }
        catch (tr: Exception) {
            // Network, HTTP-status and parse failures all end here and are only logged, so
            // processResult is skipped.
            logException(Exception(tr))
        }
        finally {
            postExecute?.invoke()
        }
    }
}
