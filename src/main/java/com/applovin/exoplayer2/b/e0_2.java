package com.applovin.exoplayer2.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import app.actions.AccountLoginCallbackA;
import app.actions.LoginStartRunnable;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.UserSettings;

import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.login.FastPassLogin;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import push.PushItem;
import push.PushUtils;

// Runs one deferred action, chosen by kind, on target with two values.
public final class e0_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public e0_2(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // End of launch: a user who has not finished onboarding goes to the login screen
                // with the onboarding and instruction settings (with fast pass on, after the login
                // kept in the device account is read and looked up); everyone else goes to
                // MainPage, with the splash promo's link not yet opened as its data. The launch
                // activity then closes.
                InitActivity activity = (InitActivity) target;
                JSONObject onboardingSettings = (JSONObject) first;
                JSONObject instructionSettings = (JSONObject) second;
                if (!BadgeState.isOnboardingFinished(activity.activity)) {
                    LoginStartRunnable loginStart = new LoginStartRunnable(activity, onboardingSettings, instructionSettings);
                    if (UserSettings.getLoginSettings(activity.activity).optBoolean("fastpassEnable")) {
                        FastPassLogin.start(activity.activity, new AccountLoginCallbackA(activity, loginStart)::onAccountResult);
                    } else {
                        loginStart.run();
                    }
                } else {
                    Intent intent = new Intent(activity.activity, MainPage.class);
                    // MainPage skips its enter-app ad when the splash was already shown.
                    intent.putExtra("splashAdShown", activity.splashImageView.getVisibility() == View.VISIBLE);
                    if (activity.pendingAction != null) {
                        intent.setData(Uri.parse(activity.pendingAction));
                    }
                    InitActivity.startActivityChecked(activity.activity, intent);
                }
                activity.finish();
                return;
            }
            case 2: {
                // A photo was picked for a comment: the cover over the input goes away and the
                // text field takes focus.
                EditText commentEditText = (EditText) first;
                View placeholderView = (View) second;
                placeholderView.setVisibility(View.GONE);
                commentEditText.requestFocus();
                return;
            }
            case 3: {
                // Channel info, reminder set: yellow outline, filled yellow bell, yellow label.
                // ReminderRunnable kind 4 sets the opposite state.
                ChannelInfoFragment fragment = (ChannelInfoFragment) target;
                ImageView icon = (ImageView) first;
                TextView text = (TextView) second;
                int yellow = fragment.activity.getResources().getColor(R.color.freetv_yellow);
                fragment.actionButtonLl.setBackgroundResource(R.drawable.bg_capsule_outline_yellow);
                TvUtils.tintImage(icon, yellow);
                TvUtils.setDrawableListener(icon, GoogleMaterial.Icon.gmd_notifications);
                text.setText(fragment.activity.getString(R.string.live_reminder_off));
                text.setTextColor(yellow);
                return;
            }
            case 4: {
                // A push was received and checked: a push that passed the checks is kept in the
                // push history, and the outcome is logged with the reason for any block.
                PushUtils pushUtils = (PushUtils) target;
                PushItem pushItem = (PushItem) first;
                Context context = (Context) second;
                if (pushItem.receiving) {
                    pushUtils.storePush(context, pushItem);
                }
                ArrayMap<String, Object> param = pushItem.getAnalyticsParams();
                param.put("display", pushItem.receiving);
                if (!pushItem.receiving) {
                    param.put("blockReason", pushItem.reason);
                }
                Analytics.postMapEvent(context, param);
                return;
            }
            case 6: {
                // An onboarding page's choices were saved: they are logged with the page type.
                ArrayMap<String, Object> event = new ArrayMap<>();
                event.put("page", first);
                event.put("items", target);
                Analytics.logEvent((Context) second, "onboardingSelect", event);
                return;
            }
            default:
                return;
        }
    }
}
