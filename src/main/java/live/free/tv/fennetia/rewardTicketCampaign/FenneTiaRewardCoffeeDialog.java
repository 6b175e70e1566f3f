/*
 * Collects a recipient name and email to claim a free coffee reward. The constructor reads the
 * campaign config once, uses its fbox2042.rewardCoffeeDialog block to override any of five texts,
 * and hands that same config object to the positive button's listener. submitRewardRequest checks
 * the name and email, posts the consume request, logs the outcome to analytics and closes the
 * dialog. A failed check instead logs the reason, shows a separate error dialog and leaves this
 * one open.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.media.session.e_2;

import androidx.appcompat.app.UrlBuilder;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;

import app.ads.tracking.Analytics;
import app.campaign.CampaignConfigCache;
import app.campaign.ConsumePointsCallback;
import app.draritra.vlive.ui.DialogActionClickListener2;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import live.free.tv.points.dialogs.EmailIncorrectDialog;
import live.free.tv.points.dialogs.RecipientNameEmptyDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public class FenneTiaRewardCoffeeDialog extends VerificationDialog {
    @BindView(R.id.dialog_fennetia_reward_coffee_title_tv)
    TextView mTitleTextView;
    @BindView(R.id.dialog_fennetia_reward_coffee_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_fennetia_reward_coffee_recipient_name_tv)
    TextView mNameTextView;
    @BindView(R.id.dialog_fennetia_reward_coffee_email_tv)
    TextView mEmailTextView;
    @BindView(R.id.dialog_fennetia_reward_coffee_positive_tv)
    TextView mPositiveTextView;
    @BindView(R.id.dialog_fennetia_reward_coffee_email_et)
    EditText mEmailEditText;
    @BindView(R.id.dialog_fennetia_reward_coffee_recipient_name_et)
    EditText mRecipientEditText;

    public static final int defaultDay = 0;

    public FenneTiaRewardCoffeeDialog(FragmentActivity context) {
        super(context, "fboxJp2042RewardCoffee");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fennetia_reward_coffee, null);
        ButterKnife.bind(this, view);
        setupView(view);
        // Kept in a local so the same object reaches DialogActionClickListener2;
        // submitRewardRequest expects such a config for its inviteeCount and balance values.
        JSONObject config = CampaignConfigCache.getInstance().getConfig(this.context);

        JSONObject reward = config.optJSONObject("campaignInfo");
        if (reward != null) reward = reward.optJSONObject("fbox2042");
        if (reward != null) {
            JSONObject rewardCoffeeDialog = reward.optJSONObject("rewardCoffeeDialog");
            if (rewardCoffeeDialog != null) {
                // Each text is replaced only when its key holds a non-empty string; otherwise the
                // layout's own text stays. The 'action' value labels the positive button.
                String title = rewardCoffeeDialog.optString("title");
                if (!title.equals("")) {
                    mTitleTextView.setText(title);
                }

                String content = rewardCoffeeDialog.optString("content");
                if (!content.equals("")) {
                    mContentTextView.setText(content);
                }

                String name = rewardCoffeeDialog.optString("name");
                if (!name.equals("")) {
                    mNameTextView.setText(name);
                }

                String email = rewardCoffeeDialog.optString("email");
                if (!email.equals("")) {
                    mEmailTextView.setText(email);
                }

                String negative = rewardCoffeeDialog.optString("action");
                if (!negative.equals("")) {
                    mPositiveTextView.setText(negative);
                }
            }

        }
        mRecipientEditText.setOnEditorActionListener(new RecipientEditorActionListener(this, context));
        mEmailEditText.setOnEditorActionListener(new EmailEditorActionListener(this, context));
        mPositiveTextView.setOnClickListener(new DialogActionClickListener2(8, this, config));
    }

    /**
     * The checks run in order and stop at the first failure, so an empty recipient name is
     * reported before the email is looked at. Each failure posts an analytics event with status
     * failure and a reason, shows an error dialog, and returns with this dialog still open so the
     * user can correct the input.
     */
    public static void submitRewardRequest(FenneTiaRewardCoffeeDialog dialog, JSONObject config) {
        String recipientName = e_2.d(dialog.mRecipientEditText);
        Context context = dialog.context;
        if (recipientName.isEmpty()) {
            Analytics.postMappedEvent(context, "fboxJp2042RewardCoffeeDialog",
                    e_2.b("status", "failure", "reason", "recipientNameEmpty"));

            new RecipientNameEmptyDialog(context).show();
            return;
        }

        String email = e_2.d(dialog.mEmailEditText);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Analytics.postMappedEvent(context, "fboxJp2042RewardCoffeeDialog",
                    e_2.b("status", "failure", "reason", "emailInvalid"));

            new EmailIncorrectDialog(context).show();
            return;
        }

        //then actual consume
        String url = UrlBuilder.buildUrl(context, new StringBuilder(), "&funcs=consumePoints&type=fboxJp2042&name=freeCoffee");
        HashMap params = new HashMap<>();
        params.put("recipient", recipientName);
        // The request body holds only the recipient name; the reward type and item travel in the
        // URL query. The reply goes to ConsumePointsCallback, and nothing here waits for it.
        ApiClient.postJson(url,TvUtils.mapToJson(params),new ConsumePointsCallback(context, context));

        ArrayMap<String, Object> attr = new ArrayMap<>();
        // optInt gives 0 for a missing or non-numeric key, so the success event still posts, with
        // zero counts, when the config lacks these values. They come from the config passed in,
        // not from the server reply.
        int inviteeCount = config.optInt("inviteeCount");
        int balance = config.optInt("balance");
        attr.put("status", "success");
        attr.put("inviteeCount",inviteeCount);
        attr.put("balance", balance);
        Analytics.postMappedEvent(context, "fboxJp2042RewardCoffeeDialog", attr);
        dialog.cancel();

    }
}
