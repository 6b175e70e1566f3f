/*
 * Shows a dialog where the user types a referral code and sends it to the server. The constructor
 * inflates and binds the layout, then fills the title, description and button text from the
 * config's fbox2042.enterReferralDialog block, falling back to bundled strings text by text.
 * submitInvitationCode reads the typed code, issues the request and closes the dialog.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.UrlBuilder;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;

import app.campaign.CampaignConfigCache;
import app.campaign.InviteFriendCallback;
import app.draritra.vlive.ui.DialogActionClickListener2;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import live.free.tv_jp.R;

import org.json.JSONObject;

public class FenneTiaEnterReferralDialog extends VerificationDialog {
    @BindView(R.id.dialog_enter_referral_code_title_tv)
    TextView mTitleTextView;
    @BindView(R.id.dialog_enter_referral_code_description_tv)
    TextView mDescriptionTextView;
    @BindView(R.id.dialog_enter_referral_code_et)
    EditText mEditText;
    @BindView(R.id.dialog_enter_referral_code_action_tv)
    TextView mActionTextView;

    public FenneTiaEnterReferralDialog(FragmentActivity context) {
        super(context, "fboxJp2042EnterReferralCode");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_enter_referral_code, null);
        ButterKnife.bind(this, view);
        setupView(view);

        JSONObject reward = CampaignConfigCache.getInstance().getConfig(this.context).optJSONObject("campaignInfo");
        if(reward != null) reward = reward.optJSONObject("fbox2042");
        if(reward != null) {
            JSONObject enterReferralCodeDialog = reward.optJSONObject("enterReferralDialog");
            if(enterReferralCodeDialog != null) {
                // optString returns an empty string for a missing key, so a missing entry and an
                // empty one both fall back to the bundled text. Each of the three texts decides
                // this on its own.
                String title = enterReferralCodeDialog.optString("title");
                if (!title.equals("")) {
                    mTitleTextView.setText(title);
                } else {
                    mTitleTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_title));
                }
                String description = enterReferralCodeDialog.optString("description");
                if (!description.equals("")) {
                    mDescriptionTextView.setText(description);
                } else {
                    mDescriptionTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_description));
                }
                String action = enterReferralCodeDialog.optString("action");
                if (!action.equals("")) {
                    mActionTextView.setText(action);
                } else {
                    mActionTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_action));
                }
            } else {
                // When the enterReferralDialog block is absent, all three texts take the same
                // bundled defaults as the per-field fallbacks above.
                mTitleTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_title));
                mDescriptionTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_description));
                mActionTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_action));
            }
        } else {
            // Same defaults again, for a config without campaignInfo or fbox2042.
            mTitleTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_title));
            mDescriptionTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_description));
            mActionTextView.setText(context.getString(R.string.dialog_fennetia_enter_referral_code_action));

        }
        mActionTextView.setOnClickListener(new DialogActionClickListener2(7, this, context));
    }

    /**
     * Sends the text in mEditText exactly as typed, as invitationCode, together with the fixed
     * action value, to the inviteFriend endpoint through a GET request. InviteFriendCallback
     * handles the reply and also receives the code.
     */
    public static void submitInvitationCode(FenneTiaEnterReferralDialog dialog, Context context) {
        String invitationCode = dialog.mEditText.getText().toString();
        String url = UrlBuilder.buildUrl(context, new StringBuilder(), "&funcs=inviteFriend");
        HashMap params = new HashMap<>();
        params.put("action","fboxJp2042Referral");
        params.put("invitationCode",invitationCode);
        ApiClient.getRequest(url, params, new InviteFriendCallback(context,context,invitationCode));

        // The dialog is cancelled right away rather than after the reply, so the request's outcome
        // can no longer be shown in this dialog.
        dialog.cancel();

    }
}
