/*
 * Retrofit callback for an email verification call that reports progress and outcome on the
 * default EventBus, tagged with the caller's requestCode. Both paths first post an
 * ApiLoadingEvent. A network failure, an empty body, a message other than "success", or a missing
 * or empty user uuid then posts ApiErrorEvent with value 2. On success it stores the uuid and
 * posts ApiErrorEvent with value 3. It then sets and saves the shouldRecoverAccount flag and
 * starts account recovery with the stored email, the nickname and the uuid.
 */
package live.free.tv.login.api;

import android.content.Context;

import app.login.AuthLogger;

import org.greenrobot.eventbus.EventBus;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.AppSettings;

import events.ApiErrorEvent;
import events.ApiLoadingEvent;

public final class VerifyEmailCallback implements Callback<VerifyEmailResponse> {
   public final AuthLogger host;
   public final int requestCode;

   public VerifyEmailCallback(AuthLogger host, int requestCode) {
      this.host = host;
      this.requestCode = requestCode;
   }

   @Override
   public final void onFailure(Call<VerifyEmailResponse> call, Throwable error) {
      int code = this.requestCode;
      EventBus.getDefault().post(new ApiLoadingEvent(code));
      EventBus.getDefault().post(new ApiErrorEvent(2, code));
      // Only this failure path clears loginInProgress in this class; onResponse leaves it
      // unchanged.
      AppSettings.loginInProgress = false;
   }

   @Override
   public final void onResponse(Call<VerifyEmailResponse> call, Response<VerifyEmailResponse> response) {
      int code = this.requestCode;
      EventBus.getDefault().post(new ApiLoadingEvent(code));
      VerifyEmailResponse body = response.body();
      if (body == null) {
         EventBus.getDefault().post(new ApiErrorEvent(2, code));
      } else {
         String message = body.message;
         // The null check comes before equals, so a reply without a message falls through to the
         // error post below.
         if (message != null && message.equals("success")) {
            VerifyEmailResponse.User user = body.user;
            if (user != null) {
               String uuid = user.uuid;
               if (uuid != null && !uuid.isEmpty()) {
                  // The uuid is stored before recovery runs, because recoverAccount reads
                  // AppSettings.mbId.
                  AppSettings.mbId = body.user.uuid;
                  EventBus.getDefault().post(new ApiErrorEvent(3, code));
                  AuthLogger client = this.host;
                  Context context = client.context;
                  HashMap<String, Double> doubleCache = UserSettings.doubleCache;
                  // The recovery flag is written and saved before recover is called, so it is
                  // already stored while recovery runs.
                  SettingsCache.putBoolean(context, "shouldRecoverAccount", true);
                  context = client.context;
                  SettingsCache.save(context, true);
                  live.free.tv.login.AccountRecoveryHelper.recover(context, AppSettings.email, UserSettings.getUserNickname(context), AppSettings.mbId);
                  return;
               }
            }
         }

         // This is reached by a non-success message and by a success reply whose user or uuid is
         // missing or empty.
         EventBus.getDefault().post(new ApiErrorEvent(2, code));
      }
   }
}
