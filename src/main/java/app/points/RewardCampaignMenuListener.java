/*
 * Routes a reward campaign menu click by the action fixed at construction. The history path casts
 * the fragment's activity to MainPage, so that action only works when MainPage hosts the fragment.
 */
package app.points;

import android.view.View;

import live.free.tv.MainPage;
import live.free.tv.dialogs.FeedbackDialog;
import live.free.tv.points.RewardCampaignFragment;

/**
 * Action 0 opens the point history, and any other value starts a feedback email.
 */
public final class RewardCampaignMenuListener implements View.OnClickListener {
    /**
     * Fixed per listener, so one instance serves each menu entry.
     */
    public final int action;
    public final RewardCampaignFragment fragment;

    public RewardCampaignMenuListener(final RewardCampaignFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0:
                ((MainPage)fragment.activity).showPointHistory();
                break;
            default:
                // Needs only the activity as its context.
                FeedbackDialog.sendFeedbackEmail(fragment.activity);
                break;
        }
    }
}
