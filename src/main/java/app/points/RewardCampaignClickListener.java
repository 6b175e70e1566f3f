/*
 * Handles the two reward campaign buttons, chosen by the action fixed at construction. Action 0
 * logs an inviteFriend event and shares the invite text through PointsStore, marking the user as
 * leaving to share. Any other value opens the program rules page in a web-view dialog with the
 * terms title.
 */
package app.points;

import android.view.View;

import ui.listeners.DialogFactory;

import java.util.HashMap;

import live.free.tv.points.RewardCampaignFragment;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

public final class RewardCampaignClickListener implements View.OnClickListener {
    /**
     * 0 selects invite sharing and every other value selects the terms dialog.
     */
    public final int action;
    public final RewardCampaignFragment fragment;

    public RewardCampaignClickListener(final RewardCampaignFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0:
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("button", "inviteFriend");
                Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", attributes);
                // Passing true makes shareInvite set leaveForSharing after the chooser starts.
                PointsStore.getInstance().shareInvite(fragment.activity, true);
                break;
            default:
                // The final argument tags the dialog as rewardCampaignTerms.
                DialogFactory.createWebViewDialog(
                        fragment.activity,
                        fragment.activity.getString(R.string.dialog_activity_terms_title),
                        "https://static.rewards-app.example/iaa/us/reward_program_rules.html",
                        "rewardCampaignTerms")
                    .show();
                break;
        }
    }
}
