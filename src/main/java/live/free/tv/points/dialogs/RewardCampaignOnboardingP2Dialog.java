/*
 * Builds the second onboarding dialog and records which button closed it. A reward-campaign flag
 * from UserSettings decides whether the next button shows and whether back press may cancel;
 * outside touches never cancel. Texts come from campaignInfo, gcc2025, onboarding_p2 with
 * string-resource fallbacks, set as plain text. onNextClick, the DialogCancelDispatcher cancel
 * listener and trackButtonClick share the clickedButton field.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import events.DialogCancelDispatcher;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

import ui.listeners.VerificationDialog;

public class RewardCampaignOnboardingP2Dialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_reward_campaign_onboarding_action_tv)
    TextView mActionTextView;
    /**
     * Holds the name of the button that closed the dialog. It is empty until a button records its
     * name, and trackButtonClick reports the empty value as "back".
     */
    public String clickedButton;
    @BindView(R.id.dialog_reward_campaign_onboarding_content_tv)
    TextView mContentTitleView;
    @BindView(R.id.dialog_reward_campaign_onboarding_next_tv)
    TextView mNextTextView;
    @BindView(R.id.dialog_reward_campaign_onboarding_title_tv)
    TextView mTitleTextView;

    public RewardCampaignOnboardingP2Dialog(Context context) {
        super(context, "rewardCampaignOnboardingP2");
        // Set before anything can cancel the dialog, so the isEmpty() call in trackButtonClick
        // never meets null.
        this.clickedButton = "";
        // When the next button is enabled the dialog can only be left through its buttons.
        boolean canBeSkipped = UserSettings.getRewardCampaignSettings(this.context).optBoolean("OnboardingP2NextButtonEnable", true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reward_campaign_onboarding_p2, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // When the flag is false the dialog is cancelable, and the next button is hidden further
        // down.
        setCancelable(!canBeSkipped);
        setCanceledOnTouchOutside(false);
        String defaultTitle = context.getString(R.string.dialog_reward_campaign_onboarding_p2_title);
        String defaultContent = context.getString(R.string.dialog_reward_campaign_onboarding_p2_content);
        String defaultAction = context.getString(R.string.dialog_reward_campaign_onboarding_p2_action);
        String defaultNext = context.getString(R.string.dialog_reward_campaign_onboarding_p2_next);
        try {
            // A missing nested object throws here, which skips all four setText calls; the
            // defaults then never apply and the layout text stays.
            JSONObject dialogConfig = PointsStore.getInstance().loadPoints(context).getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("onboarding_p2");
            String title = dialogConfig.optString("title", defaultTitle);
            String content = dialogConfig.optString("content", defaultContent);
            String action = dialogConfig.optString("action", defaultAction);
            String next = dialogConfig.optString("next", defaultNext);
            this.mTitleTextView.setText(title);
            this.mContentTitleView.setText(content);
            this.mActionTextView.setText(action);
            this.mNextTextView.setText(next);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener receives the same flag that controls cancelability and next-button
        // visibility.
        this.mActionTextView.setOnClickListener(new OnboardingP2ClickListener(this, canBeSkipped));
        this.mNextTextView.setOnClickListener(v -> onNextClick(this));
        if (!canBeSkipped) {
            this.mNextTextView.setVisibility(View.GONE);
        }
        // Registered after all views are wired; it is built with this dialog and 2.
        setOnCancelListener(new DialogCancelDispatcher(this, 2));
    }

    // "next" is recorded before the cancel, so the cancel listener logs it.
    public static void onNextClick(RewardCampaignOnboardingP2Dialog dialog) {
        dialog.clickedButton = "next";
        dialog.cancel();
    }

    public final void trackButtonClick() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // If clickedButton is still "", the event carries button=back; after onNextClick it
        // carries button=next.
        arrayMap.put("button", this.clickedButton.isEmpty() ? "back" : this.clickedButton);
        arrayMap.put("from", "onboardingP2Dialog");
        Analytics.postMappedEvent(this.context, "gcc2025ButtonClick", arrayMap);
    }
}
