/*
 * Shows the third reward-campaign onboarding page as a dialog that back presses and outside taps
 * cannot dismiss. It inflates its layout, binds three text views, and fills them from the stored
 * points JSON under campaignInfo, gcc2025, onboarding_p3. String resources act as per-key
 * defaults. The action button's click is handed to MultiActionClickListener.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.ui.MultiActionClickListener;
import app.points.PointsStore;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCampaignOnboardingP3Dialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.dialog_reward_campaign_onboarding_title_tv) TextView mTitleTextView;
    @BindView(R.id.dialog_reward_campaign_onboarding_content_tv) TextView mContentTitleView;
    @BindView(R.id.dialog_reward_campaign_onboarding_action_tv) TextView mActionTextView;

    public RewardCampaignOnboardingP3Dialog(Context context) {
        super(context, "rewardCampaignOnboardingP3");
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_reward_campaign_onboarding_p3, null);
        // Binding must come before the JSON block and the listener, which both use the bound
        // fields.
        ButterKnife.bind(this, dialogView);
        initView(dialogView);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        String defaultTitle = context.getString(R.string.dialog_reward_campaign_onboarding_p3_title);
        String defaultContent = context.getString(R.string.dialog_reward_campaign_onboarding_p3_content);
        String defaultAction = context.getString(R.string.dialog_reward_campaign_onboarding_p3_action);

        // If any of the three nested objects is missing, getJSONObject throws and no text is set.
        // The views then keep whatever the layout defines, and the resource defaults go unused.
        try {
            JSONObject jsonObject = PointsStore.getInstance().loadPoints(context)
                    .getJSONObject("campaignInfo")
                    .getJSONObject("gcc2025")
                    .getJSONObject("onboarding_p3");

            // optString falls back per key: for {"title":"Hi"} the title shows Hi, while content
            // and action come from the resource strings.
            String title = jsonObject.optString("title", defaultTitle);
            String content = jsonObject.optString("content", defaultContent);
            String action = jsonObject.optString("action", defaultAction);

            mTitleTextView.setText(title);
            mContentTitleView.setText(content);
            mActionTextView.setText(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Attached after the try block, so the button still works when the JSON lookup failed.
        mActionTextView.setOnClickListener(new MultiActionClickListener(7, this, context));
    }
}
