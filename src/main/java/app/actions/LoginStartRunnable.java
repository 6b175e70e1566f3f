/*
 * Opens LoginActivity from InitActivity and forwards the onboarding and instruction settings as
 * JSON strings. The static helper logs each start request and ignores a null intent.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

import live.free.tv.InitActivity;
import live.free.tv.login.LoginActivity;

import org.json.JSONObject;

/**
 * 加上 intent 参数，启动 LoginActivity
 */
public final class LoginStartRunnable implements Runnable
{
    public final InitActivity activity;
    public final JSONObject onboardingSettings;
    public final JSONObject instructionSettings;
    
    @Override
    public final void run() {
        // The flag is set before the launch, so it is already true when LoginActivity starts.
        LoginActivity.pendingFinish = true;
        final InitActivity activity = this.activity;
        final Intent intent = new Intent(activity.activity, LoginActivity.class);
        // Each extra is added only when its settings object exists. The receiver gets a missing
        // extra, not the string "null".
        if (onboardingSettings != null) {
            intent.putExtra("onboardingSettings", onboardingSettings.toString());
        }
        if (instructionSettings != null) {
            intent.putExtra("instructionSettings", instructionSettings.toString());
        }
        startActivityWithLog(activity, intent);
    }

    public LoginStartRunnable(final InitActivity activity, final JSONObject onboardingSettings, final JSONObject instructionSettings) {
        this.activity = activity;
        this.onboardingSettings = onboardingSettings;
        this.instructionSettings = instructionSettings;
    }

    /**
     * A message is logged before the null check, so even an ignored null intent is logged.
     */
    public static void startActivityWithLog(final Context context, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
