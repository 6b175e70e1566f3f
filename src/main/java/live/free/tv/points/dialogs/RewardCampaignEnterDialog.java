package live.free.tv.points.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.onboarding.ClickDispatcher;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.MainPage;
import live.free.tv_jp.R;

import org.json.JSONObject;

import ui.listeners.VerificationDialog;

public class RewardCampaignEnterDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView
    TextView mActionTextView;
    @BindView
    TextView mContentTextView;
    @BindView
    TextView mTitleTextView;

    /**
     * Shows the layout's text only. Its action goes through ClickDispatcher, not the listener used
     * by the config constructor.
     */
    public RewardCampaignEnterDialog(MainPage mainPage) {
        super(mainPage, "rewardCampaignEnter");
        View view = LayoutInflater.from(mainPage).inflate(R.layout.dialog_reward_campaign_enter, null);
        ButterKnife.b(view, this);
        initContentView(view);
        this.mActionTextView.setOnClickListener(new ClickDispatcher(this, 16));
    }

    /**
     * Config strings replace layout text one at a time, and empty or missing keys keep the layout
     * text. They are set as plain text, not HTML. A null dialogConfig throws.
     */
    public RewardCampaignEnterDialog(MainPage mainPage, JSONObject dialogConfig) {
        super(mainPage, "rewardCampaignEnter");
        View view = LayoutInflater.from(mainPage).inflate(R.layout.dialog_reward_campaign_enter, null);
        ButterKnife.b(view, this);
        initContentView(view);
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
        this.mActionTextView.setOnClickListener(new ViewClickDispatcher(this, 22));
    }
}
