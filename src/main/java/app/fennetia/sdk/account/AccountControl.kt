/*
 * Runs the account login and registration requests as coroutines on the main thread, wrapped in
 * optional callbacks. Each method starts a job in GlobalScope and calls preExecute. It then builds
 * the Service from the Retrofit instance of RetrofitWithCookie, sends values from the shared
 * preferences with the package name, passes the reply to processResult, and calls postExecute
 * last. Login reads Username and Password, which AccountUtils.saveRegistrationInfo stores.
 */
package app.fennetia.sdk.account

import android.content.Context
import app.fennetia.sdk.RetrofitWithCookie
import app.fennetia.sdk.getSharedPref
import app.fennetia.sdk.getString
import app.fennetia.sdk.logException
import app.fennetia.sdk.results.AccountLoginResult
import app.fennetia.sdk.results.AccountRegisterResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object AccountControl {

    /**
     * Retrofit endpoints, each a suspend form-encoded POST whose reply body is converted into the
     * declared result type.
     */
    interface Service {

        @FormUrlEncoded
        @POST("user/login_v4")
        suspend fun getLoginResultAsync(
            @Field("username") username: String,
            @Field("password") password: String,
            @Field("host_id") hostId: String,
            @Field("package_name") packageName: String,
            @Field("version") version: Int,
            @Field("nolog") nolog: Int
        ): AccountLoginResult

        @FormUrlEncoded
        @POST("user/register_v4")
        suspend fun getRegisterResultAsync(
            @Field("category") category: Int,
            @Field("host_id") hostId: String,
            @Field("package_name") packageName: String,
            @Field("version") version: Int,
            @Field("nolog") nolog: Int
        ): AccountRegisterResult
    }

    fun getLoginResult(
        context: Context,
        preExecute: (() -> Unit)? = null,
        postExecute: (() -> Unit)? = null,
        processResult: ((AccountLoginResult?) -> Unit)? = null
    ): Job {
        // The returned Job lets the caller cancel or await the request; callbacks run on the main
        // dispatcher while the suspend Retrofit call waits without blocking it.
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                preExecute?.invoke()
                val service = RetrofitWithCookie(context).getRetrofit().create(Service::class.java)
                // Credentials and host id come from the shared preferences; 16000 and 0 are always
                // sent as the version and nolog fields.
                val result = service.getLoginResultAsync(
                    context.getSharedPref().getString("Username"),
                    context.getSharedPref().getString("Password"),
                    context.getSharedPref().getString("HostId"),
                    context.packageName,
                    16000,
                    0
                )
                // Reached only when the request returned; on any exception processResult is
                // skipped and the error goes to logException alone.
                processResult?.invoke(result)
            } catch (e: Exception) {
                logException(e)
            } finally {
                // Runs after both success and failure, so every preExecute is paired with a
                // postExecute.
                postExecute?.invoke()
            }
        }
    }

    fun getRegisterResult(
        context: Context,
        category: Int = 0,
        preExecute: (() -> Unit)? = null,
        postExecute: (() -> Unit)? = null,
        processResult: ((AccountRegisterResult?) -> Unit)? = null
    ): Job {
        // Same flow as getLoginResult, but only the category and HostId are read and sent, so no
        // stored credentials are needed.
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                preExecute?.invoke()
                val service = RetrofitWithCookie(context).getRetrofit().create(Service::class.java)
                val result = service.getRegisterResultAsync(
                    category,
                    context.getSharedPref().getString("HostId"),
                    context.packageName,
                    16000,
                    0
                )
                processResult?.invoke(result)
            } catch (e: Exception) {
                logException(e)
            } finally {
                postExecute?.invoke()
            }
        }
    }
}
