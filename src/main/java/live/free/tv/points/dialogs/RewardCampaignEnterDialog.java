/*
 * Builds the reward-campaign entry dialog on a MainPage. The config constructor replaces the
 * title, content and action with any non-empty strings from the object it is given. Both
 * constructors route the action view to openRewardCampaign, which cancels the dialog and then
 * hands a fixed navigate URI to UriSchemeHandler using the dialog's context.
 */
package live.free.tv.points.dialogs;

import android.net.Uri;
import api.UriSchemeHandler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.MainPage;
import live.free.tv_jp.R;

import org.json.JSONObject;

import ui.listeners.VerificationDialog;

public class RewardCampaignEnterDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_reward_campaign_enter_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_reward_campaign_enter_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_reward_campaign_enter_title_tv)
    TextView mTitleTextView;

    /**
     * Shows the layout's text only. Its action opens the reward campaign page, as the config
     * constructor's does.
     */
    public RewardCampaignEnterDialog(MainPage mainPage) {
        super(mainPage, "rewardCampaignEnter");
        View view = LayoutInflater.from(mainPage).inflate(R.layout.dialog_reward_campaign_enter, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // The lambda captures this dialog, so openRewardCampaign cancels this instance and
        // navigates with its context.
        this.mActionTextView.setOnClickListener(v -> openRewardCampaign(this));
    }

    public RewardCampaignEnterDialog(MainPage mainPage, JSONObject dialogConfig) {
        super(mainPage, "rewardCampaignEnter");
        View view = LayoutInflater.from(mainPage).inflate(R.layout.dialog_reward_campaign_enter, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // optString returns an empty string for a missing key, so absent and empty values both
        // leave the layout's text in place. A null dialogConfig would throw a NullPointerException
        // here.
        String title = dialogConfig.optString("title");
        String content = dialogConfig.optString("content");
        String action = dialogConfig.optString("action");
        if (!title.isEmpty()) {
            this.mTitleTextView.setText(title);
        }
        if (!content.isEmpty()) {
            this.mContentTextView.setText(content);
        }
        if (!action.isEmpty()) {
            this.mActionTextView.setText(action);
        }
        this.mActionTextView.setOnClickListener(v -> openRewardCampaign(this));
    }

    // The dialog is cancelled first, so the page the link opens shows with the dialog gone.
    public static void openRewardCampaign(RewardCampaignEnterDialog dialog) {
        dialog.cancel();
        // The URI comes from a constant string, so every click requests the same page with the
        // same query.
        UriSchemeHandler.handleUri(dialog.context, Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=enterDialog"));
    }
}
