package app.login;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import api.HostSetting;
import app.ads.tracking.SettingsCache;
import config.AppSettings;
import events.ApiErrorEvent;
import events.ApiLoadingEvent;
import login.FreeTokenReadyEvent;
import live.free.tv.login.api.LookUpUserResponse;
import live.free.tv.login.api.RequestEmailVerifyResponse;
import live.free.tv.login.api.VerifyEmailCallback;
import live.free.tv.login.api.VerifyEmailResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Client of the email login API. Every call takes a request code that comes back in the events it
 * posts (ApiLoadingEvent when the reply is in, then FreeTokenReadyEvent or ApiErrorEvent), so each
 * screen reacts only to its own requests.
 */
public final class AuthLogger {
    /**
     * Placeholder host of the login API; HostSetting swaps it for the configured server.
     */
    public static final String BASE_URL = "https://auth.example/";

    public static AuthLogger instance;

    public final Context context;
    public final String baseUrl;
    public final AuthService service;

    public interface AuthService {
        @FormUrlEncoded
        @POST("auth/requestEmailVerify")
        Call<RequestEmailVerifyResponse> requestEmailVerify(@Field("code") int code, @Field("email") String email);

        @FormUrlEncoded
        @POST("auth/verifyEmail")
        Call<VerifyEmailResponse> verifyEmail(@Field("code") int code, @Field("pin") String pin, @Field("verifyToken") String verifyToken);

        @FormUrlEncoded
        @POST("auth/lookUpUser")
        Call<LookUpUserResponse> lookUpUser(@Field("email") String email, @Field("mbId") String mbId);
    }

    public AuthLogger(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AuthService.class);
    }

    /**
     * One client per process; it is built again when the host setting has changed since.
     */
    public static synchronized AuthLogger getInstance(Context context) {
        String baseUrl = HostSetting.rewrite(BASE_URL);
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            Context appContext = context.getApplicationContext();
            instance = new AuthLogger(appContext != null ? appContext : context, baseUrl);
        }
        return instance;
    }

    /**
     * Asks the server to mail a code to email. The address becomes AppSettings.email and is kept
     * as "tempUserEmail", and the returned token as "emailVerifyToken", which the code pages read
     * back when they are recreated. Success posts FreeTokenReadyEvent with the request code; a
     * failure posts ApiErrorEvent type 1.
     */
    public void requestEmailVerify(final int code, final String email) {
        AppSettings.loginInProgress = true;
        AppSettings.email = email;
        SettingsCache.putString(context, "tempUserEmail", email);
        service.requestEmailVerify(code, email).enqueue(new Callback<RequestEmailVerifyResponse>() {
            @Override
            public void onResponse(Call<RequestEmailVerifyResponse> call, Response<RequestEmailVerifyResponse> response) {
                EventBus.getDefault().post(new ApiLoadingEvent(code));
                RequestEmailVerifyResponse body = response.body();
                if (!response.isSuccessful() || body == null || body.verifyToken == null || body.verifyToken.isEmpty()) {
                    EventBus.getDefault().post(new ApiErrorEvent(1, code));
                    return;
                }
                AppSettings.emailVerifyToken = body.verifyToken;
                SettingsCache.putString(context, "emailVerifyToken", body.verifyToken);
                SettingsCache.save(context, true);
                EventBus.getDefault().postSticky(new FreeTokenReadyEvent(code));
            }

            @Override
            public void onFailure(Call<RequestEmailVerifyResponse> call, Throwable error) {
                EventBus.getDefault().post(new ApiLoadingEvent(code));
                EventBus.getDefault().post(new ApiErrorEvent(1, code));
            }
        });
    }

    /**
     * Sends the code the user typed with the token of the request it answers. VerifyEmailCallback
     * posts the result.
     */
    public void verifyEmail(int code, String pin, String verifyToken) {
        AppSettings.loginInProgress = true;
        service.verifyEmail(code, pin, verifyToken).enqueue(new VerifyEmailCallback(this, code));
    }

    /**
     * Checks whether the account found on the device is known to the server; fast pass is enabled
     * only when it is. onFinished runs after the reply in every case.
     */
    public void lookUpUser(String email, String mbId, final Runnable onFinished) {
        service.lookUpUser(email, mbId).enqueue(new Callback<LookUpUserResponse>() {
            @Override
            public void onResponse(Call<LookUpUserResponse> call, Response<LookUpUserResponse> response) {
                LookUpUserResponse body = response.body();
                AppSettings.fastPassEnabled = response.isSuccessful() && body != null && body.found;
                onFinished.run();
            }

            @Override
            public void onFailure(Call<LookUpUserResponse> call, Throwable error) {
                AppSettings.fastPassEnabled = false;
                onFinished.run();
            }
        });
    }
}
