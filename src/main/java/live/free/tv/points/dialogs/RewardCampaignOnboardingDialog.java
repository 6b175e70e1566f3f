/*
 * Builds the first reward-campaign onboarding dialog, which neither back press nor an outside
 * touch can dismiss. Title, content and action come from campaignInfo, gcc2025, onboarding_p1 in
 * the stored points JSON, with string resources as fallbacks, and all three are rendered as HTML.
 * The action view gets a DialogActionClickListener2 built with 13, the dialog and the activity.
 */
package live.free.tv.points.dialogs;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.ui.DialogActionClickListener2;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

import ui.listeners.VerificationDialog;

public class RewardCampaignOnboardingDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_reward_campaign_onboarding_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_reward_campaign_onboarding_content_tv)
    TextView mContentTitleView;
    @BindView(R.id.dialog_reward_campaign_onboarding_title_tv)
    TextView mTitleTextView;

    public RewardCampaignOnboardingDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity, "rewardCampaignOnboardingP1");
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.dialog_reward_campaign_onboarding, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // Both calls are needed: setCancelable(false) blocks cancelling by back press, and
        // outside-touch cancelling is turned off separately.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        String defaultTitle = fragmentActivity.getString(R.string.dialog_reward_campaign_onboarding_title);
        String defaultContent = fragmentActivity.getString(R.string.dialog_reward_campaign_onboarding_content);
        String defaultAction = fragmentActivity.getString(R.string.dialog_reward_campaign_onboarding_action);
        try {
            // The resource defaults only cover keys missing inside onboarding_p1. If a nested
            // object is missing, getJSONObject throws, no setText runs, and the layout's own text
            // stays.
            JSONObject dialogConfig = PointsStore.getInstance().loadPoints(fragmentActivity).getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("onboarding_p1");
            // The fallback is used when the key is absent. A configured empty string is passed
            // through unchanged.
            String title = dialogConfig.optString("title", defaultTitle);
            String content = dialogConfig.optString("content", defaultContent);
            String action = dialogConfig.optString("action", defaultAction);
            this.mTitleTextView.setText(Html.fromHtml(title));
            this.mContentTitleView.setText(Html.fromHtml(content));
            this.mActionTextView.setText(Html.fromHtml(action));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mActionTextView.setOnClickListener(new DialogActionClickListener2(13, this, fragmentActivity));
    }
}
